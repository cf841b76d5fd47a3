package com.calnenex.storage;

import java.io.Serializable;

/**********************************************************<BR>
 [功能说明]   心电记录信息. <BR>
 **********************************************************/
public final class RecordInfo implements Serializable
{
	/**
	 * 参加序列化依据
	 */
	private static final long serialVersionUID = -6244821605106120938L;

	// 用户Id
	public String userId = "";

	// 本地创建记录时间
	public String createRecordTime = "";

	// 检测开始时间
	public String timestamp = "";

	// 测量时长
	public String duration = "";

	// 设备Id
	public String deviceId = "";

	// 数据包大小
	public String size = "";

	// 记录来源
	public int isFromServer = 0;

	// 发送标记
	public int sendStatus = 0;

	// 发送回复时间
	public String sendTime = "";

	// 发送回复
	public String sendReplay = "";

	// 上传文件次数
	public String uploadRepeat = "";

	// 平均心率
	public String averageHeartRate = "0";

	// 疑似风险
	public String suspectedRisk = "0";

	// 规律性
	public String normalRange = "0";

    // 数据包服务器的返回的路径
	public String dataUrl = "";

    //编号
    public String diagnoseId = "";

    //md5
    public String md5 = "";
    //服务器文件的唯一ID
    public String serverFileId = "";
    public String fileUniqueId="";


	public String remark;

	public boolean selected = false;

    public String fileBaseName = "";
    
    

    /**
     * Build an UploadTask for uploading record if it's valid.
     */
    private static UploadTask toUploadTask(final RecordInfo recordInfo, final String filesPath)
    {
        if (recordInfo == null)
        {
            return null;
        }

        final String date = DateUtils.formatDateText(recordInfo.timestamp, 1);
        final String time = DateUtils.formatDateText(recordInfo.timestamp, 3);
        // Throws NumberFormatException when duration is empty or not an integer, which is the
        // default value.
        final long duration = Long.parseLong(recordInfo.duration);
        // Only the base name is passed as the file list, not a full path.
        String[] files = {recordInfo.fileBaseName};
        return new UploadTask(filesPath, date, time, files, duration);
    }

    public final String getMedPath(final String baseDir)
    {
        // For base directory "/d" and base name "r1" this gives "/d/r1_main", the name the
        // record writer gives the data file.
        return baseDir + "/" + fileBaseName + "_main";
    }

    public final String getIndexPath(final String baseDir)
    {
        return baseDir + "/" + fileBaseName + "_main" + ".index";
    }

    public final String getZipPath(final String baseDir)
    {
        return baseDir + "/" + fileBaseName + "_main" + ".zip";
    }
}
