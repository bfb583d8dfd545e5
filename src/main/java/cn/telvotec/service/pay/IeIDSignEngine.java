/*
 * Binder interface for a remote eID signing service, in the standard stub/proxy form: the client
 * calls Proxy, which writes a token and arguments into a Parcel and sends them with a numbered
 * transaction; the serving side's Stub.onTransact reads them back, runs the subclass method and
 * writes the reply. Each reply holds an exception header, then an int flag (1 or 0), then a
 * RespParams when the flag is 1. Default, whose methods all return null, can be registered once as
 * a shared fallback that Proxy uses when a transaction is not handled.
 */
package cn.telvotec.service.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IeIDSignEngine extends IInterface{
 /**
  * No-op implementation whose methods all return null and whose asBinder is null; it can be passed
  * to setDefaultImpl as the fallback.
  */
 public static class Default implements IeIDSignEngine{
  @Override
  public IBinder asBinder(){ return null;}
  @Override
  public RespParams sign(String ceaCli) throws RemoteException{ return null;}
  @Override
  public RespParams eIDAvailable(String TeIDServiceCode) throws RemoteException{ return null;}
  @Override
  public RespParams geteIDInfo() throws RemoteException{ return null;}
  @Override
  public RespParams geteIDDigitalID() throws RemoteException{ return null;}
  @Override
  public RespParams createeID() throws RemoteException{ return null;}
  @Override
  public RespParams getVerison() throws RemoteException{ return null;}
 }

 public static abstract class Stub extends Binder implements IeIDSignEngine{

  /**
   * Token that Proxy writes at the start of each request and enforceInterface checks, so both
   * processes must use exactly this string.
   */
  private static final String DESCRIPTOR = "cn.telvotec.service.pay.IeIDSignEngine";
  /**
   * Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is how
   * asInterface spots a same-process caller.
   */
  public Stub(){ this.attachInterface(this, DESCRIPTOR);}

  /**
   * A null binder gives null; a binder local to this process is cast and called directly with no
   * marshalling; any other binder is wrapped in a Proxy that marshals each call.
   */
  public static IeIDSignEngine asInterface(IBinder obj){
   if((obj == null)){ return null;}
   IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
   if(((iin != null) && (iin instanceof IeIDSignEngine))){ return ((IeIDSignEngine)iin);}
   return new IeIDSignEngine.Stub.Proxy(obj);
  }

  public IBinder asBinder(){ return this;}

  public static IeIDSignEngine getDefaultImpl(){return IeIDSignEngine.Stub.Proxy.sDefaultImpl;}
  /**
   * Only the first non-null implementation is stored; later calls and null arguments return false.
   * The value lives in a static field, so one fallback serves every Proxy.
   */
  public static boolean setDefaultImpl(IeIDSignEngine impl){
   if ((IeIDSignEngine.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
    IeIDSignEngine.Stub.Proxy.sDefaultImpl = impl;
    return true;
   }
   return false;
  }

  /**
   * These numbers, not the declaration order, identify each call on the wire; both processes must
   * use the same values, and a code not listed here goes to Binder's default handling.
   */
  public static final int TRANSACTION_sign = 5;
  public static final int TRANSACTION_eIDAvailable = 1;
  public static final int TRANSACTION_geteIDInfo = 4;
  public static final int TRANSACTION_geteIDDigitalID = 3;
  public static final int TRANSACTION_createeID = 2;
  public static final int TRANSACTION_getVerison = 6;

  /**
   * For every known code the steps run in a fixed order: check the token, read arguments in the
   * order Proxy wrote them, call the subclass method, then write the no-exception header and the
   * result. Reading out of order would mix up the parcel fields.
   */
  public boolean onTransact(int code,Parcel data,Parcel reply,int flags) throws RemoteException{
   String DESCRIPTOR = "cn.telvotec.service.pay.IeIDSignEngine";
   switch(code){
    // Answers Binder's standard interface query with the descriptor string.
    case INTERFACE_TRANSACTION:
     reply.writeString(DESCRIPTOR);
     return true;
    case TRANSACTION_sign:
     data.enforceInterface(DESCRIPTOR);
     String signInput = data.readString();
     RespParams signResult = this.sign(signInput);
     reply.writeNoException();
     // The int flag says whether a RespParams follows (1) or the result was null (0); Proxy reads
     // this flag before deciding whether to parse an object.
     if((signResult!=null)){
      reply.writeInt(1);
      signResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
     }
     else{ reply.writeInt(0);}
     return true;
    case TRANSACTION_eIDAvailable:
     data.enforceInterface(DESCRIPTOR);
     String serviceCode = data.readString();
     RespParams availableResult = this.eIDAvailable(serviceCode);
     reply.writeNoException();
     if((availableResult!=null)){
      reply.writeInt(1);
      availableResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
     }
     else{ reply.writeInt(0);}
     return true;
    case TRANSACTION_geteIDInfo:
     data.enforceInterface(DESCRIPTOR);
     RespParams infoResult = this.geteIDInfo();
     reply.writeNoException();
     if((infoResult!=null)){
      reply.writeInt(1);
      infoResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
     }
     else{ reply.writeInt(0);}
     return true;
    case TRANSACTION_geteIDDigitalID:
     data.enforceInterface(DESCRIPTOR);
     RespParams digitalIdResult = this.geteIDDigitalID();
     reply.writeNoException();
     if((digitalIdResult!=null)){
      reply.writeInt(1);
      digitalIdResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
     }
     else{ reply.writeInt(0);}
     return true;
    case TRANSACTION_createeID:
     data.enforceInterface(DESCRIPTOR);
     RespParams createResult = this.createeID();
     reply.writeNoException();
     if((createResult!=null)){
      reply.writeInt(1);
      createResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
     }
     else{ reply.writeInt(0);}
     return true;
    case TRANSACTION_getVerison:
     data.enforceInterface(DESCRIPTOR);
     RespParams versionResult = this.getVerison();
     reply.writeNoException();
     if((versionResult!=null)){
      reply.writeInt(1);
      versionResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
     }
     else{ reply.writeInt(0);}
     return true;
   }
   // Any code not matched above falls through to Binder's own handling.
   return super.onTransact(code,data,reply,flags);
  }


  /**
   * Client side of the interface: each call obtains two parcels, writes the token and any
   * argument, transacts synchronously (flags 0), decodes the reply and recycles both parcels.
   */
  public static class Proxy implements IeIDSignEngine{

   private IBinder mRemote;
   public Proxy(IBinder remote){ mRemote = remote;}
   public IBinder asBinder(){ return mRemote;}
   public String getInterfaceDescriptor(){ return DESCRIPTOR;}
   /**
    * Shared across all proxies; set through Stub.setDefaultImpl.
    */
   public static IeIDSignEngine sDefaultImpl;

   public  RespParams sign(String ceaCli) throws RemoteException{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    RespParams _result;
    try{
     _data.writeInterfaceToken(DESCRIPTOR);
     _data.writeString(ceaCli);
     // A false status means the remote side did not handle the code; then the registered fallback,
     // if any, answers in its place. With no fallback, decoding goes on with the reply as it
     // stands.
     boolean _status = mRemote.transact(Stub.TRANSACTION_sign,_data,_reply, 0);
     if(((_status == false) && (IeIDSignEngine.Stub.getDefaultImpl() != null))){
      return IeIDSignEngine.Stub.getDefaultImpl().sign(ceaCli);
     }
     // Rethrows any exception the remote side wrote into the reply, before the result flag is
     // read.
     _reply.readException();
     // Mirrors the Stub's encoding: flag 0 gives null, any other value means a RespParams follows
     // and CREATOR builds it.
     if((_reply.readInt()!=0)){ _result = RespParams.CREATOR.createFromParcel(_reply);}
     else{ _result = null;}
    }
    finally{
     // Runs on every exit, including the early fallback return and thrown exceptions, so the
     // pooled parcels go back each time.
     _reply.recycle();
     _data.recycle();
    }
    return _result;
   }
   /**
    * Same sequence as sign, sending the service code string as the only argument.
    */
   public  RespParams eIDAvailable(String TeIDServiceCode) throws RemoteException{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    RespParams _result;
    try{
     _data.writeInterfaceToken(DESCRIPTOR);
     _data.writeString(TeIDServiceCode);
     boolean _status = mRemote.transact(Stub.TRANSACTION_eIDAvailable,_data,_reply, 0);
     if(((_status == false) && (IeIDSignEngine.Stub.getDefaultImpl() != null))){
      return IeIDSignEngine.Stub.getDefaultImpl().eIDAvailable(TeIDServiceCode);
     }
     _reply.readException();
     if((_reply.readInt()!=0)){ _result = RespParams.CREATOR.createFromParcel(_reply);}
     else{ _result = null;}
    }
    finally{
     _reply.recycle();
     _data.recycle();
    }
    return _result;
   }
   /**
    * Takes no argument, so only the token is written before the transaction.
    */
   public  RespParams geteIDInfo() throws RemoteException{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    RespParams _result;
    try{
     _data.writeInterfaceToken(DESCRIPTOR);
     boolean _status = mRemote.transact(Stub.TRANSACTION_geteIDInfo,_data,_reply, 0);
     if(((_status == false) && (IeIDSignEngine.Stub.getDefaultImpl() != null))){
      return IeIDSignEngine.Stub.getDefaultImpl().geteIDInfo();
     }
     _reply.readException();
     if((_reply.readInt()!=0)){ _result = RespParams.CREATOR.createFromParcel(_reply);}
     else{ _result = null;}
    }
    finally{
     _reply.recycle();
     _data.recycle();
    }
    return _result;
   }
   public  RespParams geteIDDigitalID() throws RemoteException{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    RespParams _result;
    try{
     _data.writeInterfaceToken(DESCRIPTOR);
     boolean _status = mRemote.transact(Stub.TRANSACTION_geteIDDigitalID,_data,_reply, 0);
     if(((_status == false) && (IeIDSignEngine.Stub.getDefaultImpl() != null))){
      return IeIDSignEngine.Stub.getDefaultImpl().geteIDDigitalID();
     }
     _reply.readException();
     if((_reply.readInt()!=0)){ _result = RespParams.CREATOR.createFromParcel(_reply);}
     else{ _result = null;}
    }
    finally{
     _reply.recycle();
     _data.recycle();
    }
    return _result;
   }
   /**
    * Same no-argument sequence, using the creation transaction code.
    */
   public  RespParams createeID() throws RemoteException{
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    RespParams _result;
    try{
     _data.writeInterfaceToken(DESCRIPTOR);
     boolean _status = mRemote.transact(Stub.TRANSACTION_createeID,_data,_reply, 0);
     if(((_status == false) && (IeIDSignEngine.Stub.getDefaultImpl() != null))){
      return IeIDSignEngine.Stub.getDefaultImpl().createeID();
     }
     _reply.readException();
     if((_reply.readInt()!=0)){ _result = RespParams.CREATOR.createFromParcel(_reply);}
     else{ _result = null;}
    }
    finally{
     _reply.recycle();
     _data.recycle();
    }
    return _result;
   }

   /**
    * Same no-argument sequence, using the version transaction code.
    */
   @Override
   public RespParams getVerison() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    RespParams _result;
    try{
     _data.writeInterfaceToken(DESCRIPTOR);
     boolean _status = mRemote.transact(Stub.TRANSACTION_getVerison,_data,_reply, 0);
     if(((_status == false) && (IeIDSignEngine.Stub.getDefaultImpl() != null))){
      return IeIDSignEngine.Stub.getDefaultImpl().getVerison();
     }
     _reply.readException();
     if((_reply.readInt()!=0)){ _result = RespParams.CREATOR.createFromParcel(_reply);}
     else{ _result = null;}
    }
    finally{
     _reply.recycle();
     _data.recycle();
    }
    return _result;
   }
  }
 }
 /**
  * Each call returns a RespParams, or null when the implementation returns none; remote failures
  * surface as RemoteException.
  */
 public  RespParams sign(String ceaCli) throws RemoteException;
 public  RespParams eIDAvailable(String TeIDServiceCode) throws RemoteException;
 public  RespParams geteIDInfo() throws RemoteException;
 public  RespParams geteIDDigitalID() throws RemoteException;
 public  RespParams createeID() throws RemoteException;
 public  RespParams getVerison() throws RemoteException;
}
