package com.kuaishou.krn.log.model;

/** When a page's first meaningful paint is reported: as it happens, or when the page closes first. */
public enum FmpReportType {
  OnFmp,
  OnDestroy
}
