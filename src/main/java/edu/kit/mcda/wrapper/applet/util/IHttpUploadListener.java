package edu.kit.mcda.wrapper.applet.util;

/**
 * Interface helps to notify objects of the HTTP request response and its
 * status
 */
public interface IHttpUploadListener {

  /**
   * Called on the upload thread with an HTTP status code, or MISC_ERROR (0) when the response had
   * no entity.
   */
  public void notifyOfHttpUpload(final int _status);
}
