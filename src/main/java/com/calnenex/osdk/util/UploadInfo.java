package com.calnenex.osdk.util;

/**
 * Description of one record upload, built by UploadManager2.
 */
public final class UploadInfo {
    public String orgId;
    public String areaId;
    public String startTime;
    public String uploadTime;
    public String fileTimeLong;
    public String fileSize;
    public String fileType;
    public String patientId;
    public String patientName;
    public String devId;
    public String md5;
    public String compressAlgorithmId;
    public String termnlOs;
    public String avgHeartRate;
    public String heartRateNormalRange;
    public String abnormalRhythmsProbability;
    public String fileUniqueId;
    public String sportStartTime;
    public String avgHeartRateInSport;
    public String durationInSport;
    public String energyConsumption;
    public String maxHeartRate;
    public String movingDistance;
    public String avgHeartRateAfterSport;
    public String abnormalRhythmsProbabilityAfterSport;
    public String spare;
}
