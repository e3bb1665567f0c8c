/*
 * Holds one history record parsed by Moshi: amounts, status codes, payment details and a
 * timestamp, plus an optional nested clip and mission. The fields are only stored and returned;
 * nothing here computes, compares or validates them.
 */
package com.obrelin.obrelin.data.entity;

import com.squareup.moshi.Json;

public class HistoryDto {

    @Json(name = "id")
    private Integer id;
    /**
     * amount and amountOrder are separate Integers that nothing here relates to each other; each
     * is null when its key is absent.
     */
    @Json(name = "amount")
    private Integer amount;
    /**
     * A number here, while MissionDto keeps its status as a string, so the two are not
     * interchangeable.
     */
    @Json(name = "status")
    private Integer status;
    @Json(name = "statusOrder")
    private Integer statusOrder;
    /**
     * The user arrives as a plain number, not as a nested object.
     */
    @Json(name = "user")
    private Integer user;
    @Json(name = "createdAt")
    private String createdAt;
    @Json(name = "amountOrder")
    private Integer amountOrder;
    @Json(name = "format")
    private String format;
    @Json(name = "paymentId")
    private String paymentId;
    @Json(name = "paymentType")
    private String paymentType;
    /**
     * Parsed through the nested class's own fields; each of the two nested objects is null when
     * the JSON omits it.
     */
    @Json(name = "clip")
    private ClipDto clip;
    @Json(name = "mission")
    private MissionDto mission;

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setAmountOrder(Integer amountOrder) {
        this.amountOrder = amountOrder;
    }

    public void setClip(ClipDto clip) {
        this.clip = clip;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMission(MissionDto mission) {
        this.mission = mission;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusOrder(Integer statusOrder) {
        this.statusOrder = statusOrder;
    }

    public void setUser(Integer user) {
        this.user = user;
    }

    public Integer getId() {
        return id;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStatusOrder() {
        return statusOrder;
    }

    public Integer getUser() {
        return user;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getAmountOrder() {
        return amountOrder;
    }

    public String getFormat() {
        return format;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public ClipDto getClip() {
        return clip;
    }

    public MissionDto getMission() {
        return mission;
    }
}
