package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import java.io.Serializable;

/**
 * A creator's (PUGC) company verification: the company's details and the verification state; read
 * and written by PugcVerifyDetailHolder.
 */
@KsJson
public class PugcVerifyDetail extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String creditCode;
    public String companyName;
    public String type;
    public String qualificationType;
    public String person;
    public String establishDate;
    public String validPeriod;
    public String companyAddress;
    public String capital;
    public String business;
    public String previewCover;
    public String imageKey;
    public int verifyType;
    public int verifyStatus;
    public String failReason;
    public String nodeName;
}

