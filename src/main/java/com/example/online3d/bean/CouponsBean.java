/*
 * Read-only coupon record: id, code, rate, type, status, target type and id, and deadline, all
 * kept as strings.
 */
package com.example.online3d.bean;

/** A coupon; deadline is epoch milliseconds, type "minus" or "discount". */
public class CouponsBean {
    private String id;
    /**
     * Kept as text, so callers must parse the rate, and the deadline's milliseconds, before
     * comparing or computing with them.
     */
    private String rate;
    private String type;
    private String status;
    private String targetType;
    private String targetId;
    private String deadline;
    private String code;

    public String getId() { return id; }
    public String getRate() { return rate; }
    public String getType() { return type; }
    public String getStatus() { return status; }
    public String getTargetType() { return targetType; }
    public String getTargetId() { return targetId; }
    public String getDeadline() { return deadline; }
    public String getCode() { return code; }
}
