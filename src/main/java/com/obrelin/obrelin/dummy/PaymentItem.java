package com.obrelin.obrelin.dummy;

/**
 * One sold clip in the wallet list. The labels are ready to show; clipId, userId and hash are
 * what the share action needs.
 */
public class PaymentItem {
    public final String id;
    public final String clipName;
    public final String dateLabel;
    public final String amountLabel;
    public final String thumbUrl;
    public final String hash;
    public final Integer clipId;
    public final Integer userId;

    public PaymentItem(String id, String clipName, String dateLabel, String amountLabel, String thumbUrl,
                       String hash, Integer clipId, Integer userId) {
        this.id = id;
        this.clipName = clipName;
        this.dateLabel = dateLabel;
        this.amountLabel = amountLabel;
        this.thumbUrl = thumbUrl;
        this.hash = hash;
        this.clipId = clipId;
        this.userId = userId;
    }
}
