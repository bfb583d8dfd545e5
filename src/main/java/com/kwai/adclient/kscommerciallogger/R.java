package com.kwai.adclient.kscommerciallogger;

public final class R {

  private R() {}
}
