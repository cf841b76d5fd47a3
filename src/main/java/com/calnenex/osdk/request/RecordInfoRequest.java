/*
 * Describes a recording upload. The caller fills the public fields, and fixed fields supply
 * constant action, extension, type and platform values. getParams turns them all into form fields
 * in a fixed order. Setting a file makes RequestSender send the request to urlB instead of urlA.
 */
package com.calnenex.osdk.request;

import com.calnenex.http.BaseRequest2;

import java.io.File;
import java.util.LinkedHashMap;

public final class RecordInfoRequest extends BaseRequest2 {
    public String userId="";

    public String orgId="";

    public String fileId="";

    public String fileStartTime="";

    public String fileTimeLong="";

    public String fileTag="";

    public String fileSize="";

    private final String fileAction="1.6";

    private final String fileExt="MED.zip";

    private final String fileType="2";

    public String fileMd5="";

    private final String terminalPlatform="android";

    public String averageHeartRate="";

    public String normalRange="";

    public String abnormalRhythm="";

    public String deviceSn="";

    /**
     * A non-null file here is what routes the request to urlB in RequestSender.send.
     */
    private void setFile(File f) {
        this.file = f;
    }

    /**
     * Every key is always put, empty values included, since the public fields default to "" rather
     * than null; Doc_ID is always "1".
     */
    @Override
    public final LinkedHashMap getParams() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("User_ID", this.userId);
        params.put("Org_ID", this.orgId);
        params.put("File_ID", this.fileId);
        params.put("File_Start_Time", this.fileStartTime);
        params.put("File_Time_Long", this.fileTimeLong);
        params.put("Doc_ID", "1");
        params.put("File_Size", this.fileSize);
        params.put("File_Action", this.fileAction);
        params.put("File_ext", this.fileExt);
        params.put("File_Type", this.fileType);
        params.put("File_Md5", this.fileMd5);
        params.put("Terminal_Platform", this.terminalPlatform);
        params.put("Average_Heart_Rate",this.averageHeartRate);
        params.put("Normal_Range",this.normalRange);
        params.put("Abnormal_Rhythm",this.abnormalRhythm);
        params.put("Devie_SN",this.deviceSn);
        return params;
    }

    @Override
    public final String getUrl() {
        return "/api/iphone/ecg/RecordInfo/?auth_code=YOUR_AUTH_CODE";
    }
}
