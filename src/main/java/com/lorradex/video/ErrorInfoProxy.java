/*
 * Routes ErrorInfo calls through a java.util.function.Function as SparseArray messages. An
 * instance built from a Function turns each getter or setter into a message: key 0 holds an
 * operation number and key 1 holds any value. An instance built from a real ErrorInfo is itself
 * that Function: apply decodes the message and calls the delegate. Each instance uses only the
 * field its constructor set, and the other field stays null.
 */
package com.lorradex.video;

import android.util.SparseArray;

import com.lorradex.mbh.ATSKeep;

import java.util.function.Function;

@ATSKeep
public class ErrorInfoProxy implements ErrorInfo, Function {
  /**
   * Set only by the ErrorInfo constructor and read only in apply, so calling the interface methods
   * on such an instance reaches a null function.
   */
  public ErrorInfo delegate;

  public Function function;

  public ErrorInfoProxy(ErrorInfo delegate) {
    this.delegate = delegate;
  }

  public ErrorInfoProxy(Function function) {
    this.function = function;
  }

  @Override
  public int getCode() {
    // The cast unboxes the reply. A null reply, which apply returns for any number it does not
    // handle, throws NullPointerException here.
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 1);
    return (int) this.function.apply(map);

  }

  @Override
  public int getExtraCode() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 3);
    return (int) this.function.apply(map);

  }

  @Override
  public String getMsg() {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 5);
    return (String) this.function.apply(map);

  }

  @Override
  public void setCode(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 2);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setExtraCode(int value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 4);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public void setMsg(String value) {
    SparseArray<Object> map = new SparseArray<>();
    map.put(0, 6);
    map.put(1, value);
    this.function.apply(map);
  }

  @Override
  public Object apply(Object arg0) {
    SparseArray<Object> map = (SparseArray<Object>) arg0;
    // Operation numbers must match the senders above: 1, 3 and 5 return a value; 2, 4 and 6 read
    // the new value from key 1.
    switch ((int) map.get(0)) {
      case 1:
        return this.delegate.getCode();
      case 2:
        int intValue = (int) map.get(1);
        this.delegate.setCode(intValue);
        break;
      case 3:
        return this.delegate.getExtraCode();
      case 4:
        intValue = (int) map.get(1);
        this.delegate.setExtraCode(intValue);
        break;
      case 5:
        return this.delegate.getMsg();
      case 6:
        String stringValue = (String) map.get(1);
        this.delegate.setMsg(stringValue);
        break;
    }
    return null;
  }
}
