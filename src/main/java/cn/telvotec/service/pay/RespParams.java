/*
 * Parcelable result that carries a numeric code and a detail string across the Binder boundary.
 * writeToParcel writes the code and then the text, the Parcel constructor reads them back in that
 * order, and CREATOR is the hook Proxy uses to rebuild a reply. A no-arg instance holds code 1 and
 * the text "resultDetail".
 */
package cn.telvotec.service.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class RespParams implements Parcelable{
 private long resultCode = 1;
 private String resultDetail = "resultDetail";
 public long getResultCode() {
  return resultCode;
 }
 public String getResultDetail() {
  return resultDetail;
 }
 public void setResultCode(long resultCode) {
  this.resultCode = resultCode;
 }
 public void setResultDetail(String resultDetail) {
  this.resultDetail = resultDetail;
 }
 @Override
 public void writeToParcel(Parcel outter_out_parcel_value,int flags) {
  // The write order here must match the reads in the Parcel constructor; swapping either side
  // would corrupt both fields.
  outter_out_parcel_value.writeLong(resultCode);
  outter_out_parcel_value.writeString(resultDetail);
 }

 public RespParams(){
  super();
 }
 public RespParams(long  resultCode,String  resultDetail){
  super();
  this.resultCode = resultCode;
  this.resultDetail = resultDetail;
 }

 public RespParams(Parcel inputParcel){
  resultCode = inputParcel.readLong();
  resultDetail = inputParcel.readString();
 }

 @Override
 public int describeContents() {
  return 0;
 }

 /**
  * Called by the proxy to rebuild a result from the reply parcel; newArray supports typed arrays.
  */
 public static final Creator<RespParams> CREATOR = new Creator<RespParams>(){
  //重写接口方法
  public RespParams createFromParcel(Parcel source) {
   return new RespParams(source);
  }
  //重写接口方法
  public RespParams[] newArray(int size) {
   return new RespParams[size];
  }
 };
}
