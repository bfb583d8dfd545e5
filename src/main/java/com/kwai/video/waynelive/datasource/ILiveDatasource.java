package com.kwai.video.waynelive.datasource;

import java.util.List;

/** The urls of a live stream, in the order a play tries them. */
public interface ILiveDatasource {
  List<String> getPlayUrls();
}
