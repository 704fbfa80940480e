/*
 * Holds one day's reminder record: a date, six time strings, six audio values, six reminder times
 * and six on/off switches, plus an optional id and an int business id. It implements Parcelable so
 * it can travel in an Intent or Bundle. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. A full
 * constructor and an empty one exist; the empty one leaves the strings and id null, the ints 0 and
 * the switches false, to be filled through the setters.
 */
package com.obvelor.ring.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 闹钟提醒
 */
public class RemindData implements Parcelable {

    /**
     * id
     */
    private Long id;

    /**
     * 业务id
     */
    private int businessId;

    /**
     * 日期
     */
    private String prayDate;

    /**
     * 法志尔
     */
    private String morningPray;

    /**
     * 日出
     */
    private String sunriseTime;

    /**
     * 祖合尔
     */
    private String noonPray;

    /**
     * 阿齐尔
     */
    private String afternoonPray;

    /**
     * 麦格里布
     */
    private String duskPray;

    /**
     * 伊夏
     */
    private String nightPray;

    /**
     * 法志尔
     */
    private String fajrAudio;

    /**
     * 日出
     */
    private String sunriseAudio;

    /**
     * 祖合尔
     */
    private String dhuhrAudio;

    /**
     * 阿齐尔
     */
    private String asrAudio;

    /**
     * 麦格里布
     */
    private String maghribAudio;

    /**
     * 伊夏
     */
    private String ishaAudio;

    /**
     * 法志尔提醒时间
     */
    private int fajrRemindTime;

    /**
     * 日出提醒时间
     */
    private int sunriseRemindTime;

    /**
     * 祖合尔提醒时间
     */
    private int dhuhrRemindTime;

    /**
     * 阿齐尔提醒时间
     */
    private int asrRemindTime;

    /**
     * 麦格里布提醒时间
     */
    private int maghribRemindTime;

    /**
     * 伊夏提醒时间
     */
    private int ishaRemindTime;

    /**
     * 法志尔提醒开关
     */
    private boolean fajrFlag;

    /**
     * 日出提醒开关
     */
    private boolean sunriseFlag;

    /**
     * 祖合尔提醒开关
     */
    private boolean dhuhrFlag;

    /**
     * 阿齐尔提醒开关
     */
    private boolean asrFlag;

    /**
     * 麦格里布提醒开关
     */
    private boolean maghribFlag;

    /**
     * 伊夏提醒开关
     */
    private boolean ishaFlag;

    /**
     * Arguments go straight into the fields with no checks. Their order matches the Parcel layout,
     * so an object built here and one rebuilt from a Parcel line up field for field.
     */
    public RemindData(Long id, int businessId, String prayDate, String morningPray, String sunriseTime, String noonPray, String afternoonPray, String duskPray, String nightPray, String fajrAudio, String sunriseAudio, String dhuhrAudio, String asrAudio, String maghribAudio, String ishaAudio, int fajrRemindTime, int sunriseRemindTime, int dhuhrRemindTime, int asrRemindTime, int maghribRemindTime, int ishaRemindTime, boolean fajrFlag, boolean sunriseFlag, boolean dhuhrFlag, boolean asrFlag, boolean maghribFlag, boolean ishaFlag) {
        this.id = id;
        this.businessId = businessId;
        this.prayDate = prayDate;
        this.morningPray = morningPray;
        this.sunriseTime = sunriseTime;
        this.noonPray = noonPray;
        this.afternoonPray = afternoonPray;
        this.duskPray = duskPray;
        this.nightPray = nightPray;
        this.fajrAudio = fajrAudio;
        this.sunriseAudio = sunriseAudio;
        this.dhuhrAudio = dhuhrAudio;
        this.asrAudio = asrAudio;
        this.maghribAudio = maghribAudio;
        this.ishaAudio = ishaAudio;
        this.fajrRemindTime = fajrRemindTime;
        this.sunriseRemindTime = sunriseRemindTime;
        this.dhuhrRemindTime = dhuhrRemindTime;
        this.asrRemindTime = asrRemindTime;
        this.maghribRemindTime = maghribRemindTime;
        this.ishaRemindTime = ishaRemindTime;
        this.fajrFlag = fajrFlag;
        this.sunriseFlag = sunriseFlag;
        this.dhuhrFlag = dhuhrFlag;
        this.asrFlag = asrFlag;
        this.maghribFlag = maghribFlag;
        this.ishaFlag = ishaFlag;
    }

    /**
     * Leaves every field at its Java default: id and the strings null, the ints 0 and the switches
     * false.
     */
    public RemindData() {
    }

    /**
     * Reads in the same order writeToParcel wrote. Moving, adding or removing a read without the
     * matching write shifts every later field and corrupts the object. The first byte says whether
     * an id follows: 0 means null with no long read, and any other value means a long follows.
     */
    protected RemindData(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        businessId = in.readInt();
        // readString gives back null where null was written, so null strings survive the round
        // trip.
        prayDate = in.readString();
        morningPray = in.readString();
        sunriseTime = in.readString();
        noonPray = in.readString();
        afternoonPray = in.readString();
        duskPray = in.readString();
        nightPray = in.readString();
        fajrAudio = in.readString();
        sunriseAudio = in.readString();
        dhuhrAudio = in.readString();
        asrAudio = in.readString();
        maghribAudio = in.readString();
        ishaAudio = in.readString();
        // The six remind times are plain ints read in the order fajr, sunrise, dhuhr, asr,
        // maghrib, isha.
        fajrRemindTime = in.readInt();
        sunriseRemindTime = in.readInt();
        dhuhrRemindTime = in.readInt();
        asrRemindTime = in.readInt();
        maghribRemindTime = in.readInt();
        ishaRemindTime = in.readInt();
        // Each switch comes back from one byte: 0 is false and anything else is true, matching the
        // 1 or 0 written below.
        fajrFlag = in.readByte() != 0;
        sunriseFlag = in.readByte() != 0;
        dhuhrFlag = in.readByte() != 0;
        asrFlag = in.readByte() != 0;
        maghribFlag = in.readByte() != 0;
        ishaFlag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Long can be null while writeLong needs a value, so a marker byte goes first: 0 alone
        // for null, or 1 followed by the long. Example: id 42 is written as byte 1 then long 42,
        // and a null id as byte 0 only.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeInt(businessId);
        dest.writeString(prayDate);
        dest.writeString(morningPray);
        dest.writeString(sunriseTime);
        dest.writeString(noonPray);
        dest.writeString(afternoonPray);
        dest.writeString(duskPray);
        dest.writeString(nightPray);
        dest.writeString(fajrAudio);
        dest.writeString(sunriseAudio);
        dest.writeString(dhuhrAudio);
        dest.writeString(asrAudio);
        dest.writeString(maghribAudio);
        dest.writeString(ishaAudio);
        dest.writeInt(fajrRemindTime);
        dest.writeInt(sunriseRemindTime);
        dest.writeInt(dhuhrRemindTime);
        dest.writeInt(asrRemindTime);
        dest.writeInt(maghribRemindTime);
        dest.writeInt(ishaRemindTime);
        // Each switch is stored as one byte, 1 for true and 0 for false, in the order the Parcel
        // constructor reads them.
        dest.writeByte((byte) (fajrFlag ? 1 : 0));
        dest.writeByte((byte) (sunriseFlag ? 1 : 0));
        dest.writeByte((byte) (dhuhrFlag ? 1 : 0));
        dest.writeByte((byte) (asrFlag ? 1 : 0));
        dest.writeByte((byte) (maghribFlag ? 1 : 0));
        dest.writeByte((byte) (ishaFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by name when it unparcels a RemindData. createFromParcel
     * delegates to the Parcel constructor, and newArray returns a typed array of nulls of the
     * requested size.
     */
    public static final Creator<RemindData> CREATOR = new Creator<RemindData>() {
        @Override
        public RemindData createFromParcel(Parcel in) {
            return new RemindData(in);
        }

        @Override
        public RemindData[] newArray(int size) {
            return new RemindData[size];
        }
    };

    /**
     * Getters return the fields as stored with no defaults filled in, so the string fields and id
     * may be null.
     */
    public String getAfternoonPray() {
        return afternoonPray;
    }

    public String getAsrAudio() {
        return asrAudio;
    }

    public boolean getAsrFlag() {
        return this.asrFlag;
    }

    public int getAsrRemindTime() {
        return asrRemindTime;
    }

    /**
     * businessId is an int, so it reads 0 when never set, unlike id, which reads null.
     */
    public int getBusinessId() {
        return businessId;
    }

    public String getDhuhrAudio() {
        return dhuhrAudio;
    }

    public boolean getDhuhrFlag() {
        return this.dhuhrFlag;
    }

    public int getDhuhrRemindTime() {
        return dhuhrRemindTime;
    }

    public String getDuskPray() {
        return duskPray;
    }

    public String getFajrAudio() {
        return fajrAudio;
    }

    public boolean getFajrFlag() {
        return this.fajrFlag;
    }

    public int getFajrRemindTime() {
        return fajrRemindTime;
    }

    /**
     * Null when the object came from the empty constructor or from a parcel whose marker byte was
     * 0.
     */
    public Long getId() {
        return id;
    }

    public String getIshaAudio() {
        return ishaAudio;
    }

    public boolean getIshaFlag() {
        return this.ishaFlag;
    }

    public int getIshaRemindTime() {
        return ishaRemindTime;
    }

    public String getMaghribAudio() {
        return maghribAudio;
    }

    public boolean getMaghribFlag() {
        return this.maghribFlag;
    }

    public int getMaghribRemindTime() {
        return maghribRemindTime;
    }

    public String getMorningPray() {
        return morningPray;
    }

    public String getNightPray() {
        return nightPray;
    }

    public String getNoonPray() {
        return noonPray;
    }

    public String getPrayDate() {
        return prayDate;
    }

    public String getSunriseAudio() {
        return sunriseAudio;
    }

    public boolean getSunriseFlag() {
        return this.sunriseFlag;
    }

    public int getSunriseRemindTime() {
        return sunriseRemindTime;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    /**
     * The is-prefixed forms return the same six switches as the get-prefixed ones above, so either
     * name reads the same value.
     */
    public boolean isAsrFlag() {
        return asrFlag;
    }

    public boolean isDhuhrFlag() {
        return dhuhrFlag;
    }

    public boolean isFajrFlag() {
        return fajrFlag;
    }

    public boolean isIshaFlag() {
        return ishaFlag;
    }

    public boolean isMaghribFlag() {
        return maghribFlag;
    }

    public boolean isSunriseFlag() {
        return sunriseFlag;
    }

    /**
     * Setters store the value with no checks: null strings, negative remind times and repeated
     * calls are all accepted as given. A change reaches another component only when the object is
     * parcelled again.
     */
    public void setAfternoonPray(String afternoonPray) {
        this.afternoonPray = afternoonPray;
    }

    public void setAsrAudio(String asrAudio) {
        this.asrAudio = asrAudio;
    }

    public void setAsrFlag(boolean asrFlag) {
        this.asrFlag = asrFlag;
    }

    public void setAsrRemindTime(int asrRemindTime) {
        this.asrRemindTime = asrRemindTime;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setDhuhrAudio(String dhuhrAudio) {
        this.dhuhrAudio = dhuhrAudio;
    }

    public void setDhuhrFlag(boolean dhuhrFlag) {
        this.dhuhrFlag = dhuhrFlag;
    }

    public void setDhuhrRemindTime(int dhuhrRemindTime) {
        this.dhuhrRemindTime = dhuhrRemindTime;
    }

    public void setDuskPray(String duskPray) {
        this.duskPray = duskPray;
    }

    public void setFajrAudio(String fajrAudio) {
        this.fajrAudio = fajrAudio;
    }

    public void setFajrFlag(boolean fajrFlag) {
        this.fajrFlag = fajrFlag;
    }

    public void setFajrRemindTime(int fajrRemindTime) {
        this.fajrRemindTime = fajrRemindTime;
    }

    /**
     * Setting null makes writeToParcel emit only the 0 marker byte for the id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIshaAudio(String ishaAudio) {
        this.ishaAudio = ishaAudio;
    }

    public void setIshaFlag(boolean ishaFlag) {
        this.ishaFlag = ishaFlag;
    }

    public void setIshaRemindTime(int ishaRemindTime) {
        this.ishaRemindTime = ishaRemindTime;
    }

    public void setMaghribAudio(String maghribAudio) {
        this.maghribAudio = maghribAudio;
    }

    public void setMaghribFlag(boolean maghribFlag) {
        this.maghribFlag = maghribFlag;
    }

    public void setMaghribRemindTime(int maghribRemindTime) {
        this.maghribRemindTime = maghribRemindTime;
    }

    public void setMorningPray(String morningPray) {
        this.morningPray = morningPray;
    }

    public void setNightPray(String nightPray) {
        this.nightPray = nightPray;
    }

    public void setNoonPray(String noonPray) {
        this.noonPray = noonPray;
    }

    public void setPrayDate(String prayDate) {
        this.prayDate = prayDate;
    }

    public void setSunriseAudio(String sunriseAudio) {
        this.sunriseAudio = sunriseAudio;
    }

    public void setSunriseFlag(boolean sunriseFlag) {
        this.sunriseFlag = sunriseFlag;
    }

    public void setSunriseRemindTime(int sunriseRemindTime) {
        this.sunriseRemindTime = sunriseRemindTime;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }
}
