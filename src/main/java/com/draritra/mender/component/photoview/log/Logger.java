/*
 * Logging contract with info, debug, error, verbose and warning levels, each taking a format
 * string and one parameter, with an optional Throwable, and each returning an int.
 */
package com.draritra.mender.component.photoview.log;


public interface Logger
{
    public int i(String fmt, String aParam);

    public int i(String fmt, String aParam, Throwable tr);

    public int d(String fmt, String aParam);

    public int d(String fmt, String aParam, Throwable tr);

    public int e(String fmt, String aParam);

    public int e(String fmt, String aParam, Throwable tr);

    public int v(String fmt, String aParam);

    public int v(String fmt, String aParam, Throwable tr);
   
    public int w(String fmt, String aParam);

    public int w(String fmt, String aParam, Throwable tr);
}
