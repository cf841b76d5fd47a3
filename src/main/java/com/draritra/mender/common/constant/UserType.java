/*
 * Integer codes that tell a regular user (1) from a mender (2).
 */
package com.draritra.mender.common.constant;

/**
 * 用户类型
 */
public class UserType {

    public final static int USER               = 1;         // 用户
    public final static int MENDER       = 2;         //修理工
}
