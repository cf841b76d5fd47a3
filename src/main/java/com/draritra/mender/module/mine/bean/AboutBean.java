package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

public class AboutBean implements Serializable {

    /**
     * Declared explicitly so that deserialization compares this value rather than one computed
     * from the class layout.
     */
    private static final long serialVersionUID = 5909601093963172169L;
    private Integer id;
    /* 关于我们 */
    private String info;
    //版权所有
    private String copyright;

    private String pointrule;

    /**
     * Boxed Integer, so it is null when never set, and unboxing it into an int would then throw.
     */
    private Integer pointrate;

    private String service;

    public AboutBean() {
    }

    public AboutBean(
                     Integer id,
                     String info,
                     String copyright,
                     String pointrule,
                     Integer pointrate,
                     String service) {

        this.id = id;
        this.info = info;
        this.copyright = copyright;
        this.pointrule = pointrule;
        this.pointrate = pointrate;
        this.service = service;
    }

    /**
     * 从传入的对象，对该对象的成员赋值
     *
     * @param vo 传入该对象，将其成员赋值给该对象
     */
    public void copyFrom(AboutBean vo) {

        // Copies all six fields. A null vo throws NullPointerException at the first access.
        this.id = vo.id;
        this.info = vo.info;
        this.copyright = vo.copyright;
        this.pointrule = vo.pointrule;
        this.pointrate = vo.pointrate;
        this.service = vo.service;
    }

    public String getCopyright() {
        return copyright;
    }

    /**
     * Returns a new bean with the same field values, so setters called on the copy leave this bean
     * unchanged. The String and Integer values themselves are shared.
     */
    public AboutBean getData() {
        AboutBean vo = new AboutBean();
        vo.copyFrom(this);
        return vo;
    }

    public Integer getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public Integer getPointrate() {
        return pointrate;
    }

    public String getPointrule() {
        return pointrule;
    }

    public String getService() {
        return service;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * Overwrites all six fields of this bean from vo by way of copyFrom.
     */
    public void setData(AboutBean vo) {
        this.copyFrom(vo);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPointrate(Integer pointrate) {
        this.pointrate = pointrate;
    }

    public void setPointrule(String pointrule) {
        this.pointrule = pointrule;
    }

    public void setService(String service) {
        this.service = service;
    }

}
