/*
 * Report payload for one APK download or install event. Besides status and install source and
 * type, it snapshots from the ad template, when setAdTemplate is called, the download id, URL and
 * host, package and app name, and the total and downloaded byte counts.
 */
package com.kwai.theater.framework.core.commercial.apk;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;

@KsJson
public class ApkDownloadMonitorMsg extends BaseKCReportMsg {

  public String downloadId;
  public String url;
  public String urlHost;
  public String apkPackage;
  public String apkName;
  @Status
  public int status;
  @InstallSource
  public int apkInstallSource;
  @InstallType
  public int apkInstallType;
  public long apkSize;
  public long apkCurSize;
  public long downloadTime;


  public static ApkDownloadMonitorMsg obtain() {
    return new ApkDownloadMonitorMsg();
  }

  public ApkDownloadMonitorMsg setApkInstallSource(@InstallSource int apkInstallSource) {
    this.apkInstallSource = apkInstallSource;
    return this;
  }

  public ApkDownloadMonitorMsg setApkInstallType(@InstallType int apkInstallType) {
    this.apkInstallType = apkInstallType;
    return this;
  }

  public ApkDownloadMonitorMsg setDownloadTime(long downloadTime) {
    this.downloadTime = downloadTime;
    return this;
  }

  /**
   * Values are copied once at call time, so apkCurSize is soFarBytes at that moment. Any Throwable
   * from parsing the URL is swallowed, leaving urlHost as it was (null on a fresh message), and
   * the remaining fields are still filled.
   */
  @Override
  public ApkDownloadMonitorMsg setAdTemplate(AdTemplate adTemplate) {
    super.setAdTemplate(adTemplate);
    AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
    url = AdTemplateHelper.getDownloadUrl(adTemplate);
    try {
      urlHost = (new URL(this.url)).getHost();
    } catch (Throwable ignored) {
    }
    downloadId = adInfo.downloadId;
    apkPackage = adInfo.adBaseInfo.appPackageName;
    apkName = adInfo.adBaseInfo.appName;
    apkSize = adInfo.totalBytes;
    apkCurSize = adInfo.soFarBytes;

    return this;
  }

  @Override
  public ApkDownloadMonitorMsg setStatus(@Status int status) {
    this.status = status;
    return this;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Status {
    int DOWNLOAD_START = 1;
    int DOWNLOAD_FINISH = 2;
    int DOWNLOAD_PAUSE = 3;
    int DOWNLOAD_RESUME = 4;
    int DOWNLOAD_CANCEL = 5;
    int DOWNLOAD_ERROR = 6;
    int INSTALL_START = 7;
    int INSTALL_FINISH = 8;
    int INSTALL_ERROR = 9;
    int UNINSTALL_FINISH = 10;
  }

  /**
   * Unlike Status, InstallSource and InstallType declare no retention, so Java's default CLASS
   * retention applies. Their constants are the plain ints written to apkInstallSource and
   * apkInstallType.
   */
  public @interface InstallSource {
    int OTHER = 0;
    int FORM_SDK_DOWNLOAD = 1;
    int FORM_APPSTORE = 2;
  }

  public @interface InstallType {
    int USER_CLICK = 1;
    int AUTO_INSTALL = 2;
  }

}
