/*
 * Defines the media component contract: uploading videos (with or without a cover image) and
 * images, controlling the video upload, looking up a local video path by id, picking a video with
 * a preview, and opening a media browser over a list of preview items. Upload outcomes come back
 * through listeners rather than return values.
 */
package com.kwai.theater.component.api.media;

import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.request.IKRNRequestListener;
import com.kwai.theater.framework.core.components.Component;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public interface MediaComponent extends Component {
  void requestUploadVideoFinish(String taskId, IHostUploadListener iHostUploadListener);

  String getVideoFilePathWithVideoId(String videoId);

  void uploadVideo(
      String filePath, String videoId, IHostUploadListener uploadListener);

  /**
   * Same as the three-argument upload, plus a cover file path sent alongside the video.
   */
  void uploadVideo(
      String filePath,
      String coverPath,
      String videoId,
      IHostUploadListener uploadListener);

  /**
   * Pause, resume and cancel take no task id, so a caller cannot choose which upload they act on.
   */
  void pauseUploadVideo();

  void resumeUploadVideo();

  void cancelUploadVideo();

  /**
   * Declares IOException, so callers must handle file read failures in addition to listener
   * errors.
   */
  void uploadImage(String filePath, IKRNRequestListener kcsKRNRequestListener)
      throws IOException;

  void uploadImage(
      HashMap<String, String> filePathMap, IKRNRequestListener kcsKRNRequestListener)
      throws IOException;

  void pickVideoWithPreview(String filePath, FileCallback fileCallback);

  void openMediaBrowserPage(List<PreviewMediaInfo> previewMediaInfos, int defaultIndex);
}
