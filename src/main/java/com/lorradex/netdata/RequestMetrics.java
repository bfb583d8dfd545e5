/*
 * Holds timing, size and status values for one request as public mutable fields with pass-through
 * accessors. Nothing is computed or checked here. duration, elapsed and total keep whatever
 * callers store, not values derived from the start and end times. Unset numbers stay 0, the flags
 * stay false, and path and json stay null.
 */
package com.lorradex.netdata;

import org.json.JSONObject;

/**
 * 请求状态类，存储请求相关的时间、大小和状态信息。
 */
public class RequestMetrics {
    // 请求创建时间
    public long createdAt;

    // 请求发送时间
    public long sentAt;

    // 请求路径
    public String path;

    public long dataLength;

    /**
     * Has a setter but no getter, so read it through the field.
     */
    public JSONObject json;

    public long offset;

    public long size;

    // 读取时间
    public long readTime;

    // 总时间
    public long total;

    public long interval;

    // 请求的开始时间
    public long startTime;

    // 请求的结束时间
    public long endTime;

    // 请求的耗时
    public long duration;

    // 请求是否成功
    public boolean success;

    // 请求状态
    public int state = 0;
    /**
     * Only stored. Nothing in this class compares it with elapsed or the current time.
     */
    public long deadline;
    public long elapsed;
    public boolean cancelled;
    // 重试次数
    public int attempts = 0;
    /**
     * Like json, it has only a setter, so read it through the field.
     */
    public boolean verified;
    public long retryDelay;

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getSentAt() {
        return sentAt;
    }

    public void setSentAt(long sentAt) {
        this.sentAt = sentAt;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Not derived from startTime and endTime. With start 100 and end 250, duration stays 0 until
     * someone sets 150.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getState() {
        return state;
    }

    /**
     * Takes any int without a range check. The default is 0.
     */
    public void setState(int state) {
        this.state = state;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getAttempts() {
        return attempts;
    }

    /**
     * Not bounded or incremented here. Any value, negative ones included, is stored as given.
     */
    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(long retryDelay) {
        this.retryDelay = retryDelay;
    }
}
