package edu.kit.mcda.wrapper.applet.util;

import java.io.InputStream;
import java.net.URI;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides upload mechanism via HTTP protocol
 * 
 */
public class HttpUpload implements IHttpResponseCodes {

  /**
   * Status before any upload has finished, and after resetStatus().
   */
  public final static int UNDEFINED = -1;
  public final static int MISC_ERROR = 0;

  private Logger log = LogManager.getLogger();

  /** Target path */
  private URI uploadHandler;

  /** Status code of the HTTP request. */
  private int status;

  /** Listener to the upload process. */
  private Vector<IHttpUploadListener> httpUploadListeners;

  public HttpUpload() {

    preInit();
    init();
    postInit();
  }

  private void preInit() {
  }

  private void init() {

    this.status = UNDEFINED;
    this.httpUploadListeners = new Vector<IHttpUploadListener>();
  }

  private void postInit() {
  }

  /**
   * Uploads given input stream to the upload handler as a multipart POST
   * request and notifies the listeners afterwards.
   * 
   * @param _pabel
   *        name of the multipart part
   * 
   * @param _input
   *        stream contains the data to be uploaded
   * 
   * @param _uploadPath
   *        path of the uploaded file on the server side
   */
  public void upload(final String _pabel, final InputStream _input, final String _uploadPath) {

    /*
     * Create local CPU thread to invoke the HTTP upload.
     */
    new Thread() {

      @Override
      public void run() {

        log.debug("Uploading " + _pabel + " using uploader " + getUploadHandler() + " to path "
            + _uploadPath);

        MultipartEntity uploadEntity = new MultipartEntity();
        // The upload path becomes the file name of the multipart part; the stream is read on the
        // upload thread.
        uploadEntity.addPart(_pabel, new InputStreamBody(_input, _uploadPath));

        HttpClient client = new DefaultHttpClient();
        // Reads the handler when the thread runs, not when upload() is called, so it must be set
        // before upload().
        HttpPost httpPost = new HttpPost(getUploadHandler());
        httpPost.setEntity(uploadEntity);

        try {
          // Blocks this background thread only; upload() itself returns before the request is
          // sent.
          HttpResponse response = client.execute(httpPost);

          HttpEntity responseEntity = response.getEntity();

          log.debug("Upload request response: " + response.getStatusLine());

          if (responseEntity != null) {

            // Written on the upload thread without synchronization, so other threads may read a
            // stale value from getStatus().
            status = response.getStatusLine().getStatusCode();
            // Consumes the response body so the connection's resources are released.
            EntityUtils.consume(responseEntity);
          } else {

            // A response without an entity is reported as MISC_ERROR (0), not as the HTTP status
            // code.
            status = MISC_ERROR;
          }
        } catch (Exception e) {
          log.error("Upload request failed", e);
          status = MISC_ERROR;
        }
        // Runs after success, failure or exception alike, so listeners are notified once per
        // upload; after an exception the status is MISC_ERROR.
        notifyHttpUploadListener();
      }
    }.start();
  }

  public void addHttpUploadListener(final IHttpUploadListener _httpUploadListener) {

    this.httpUploadListeners.add(_httpUploadListener);
  }

  public void removeHttpUploadListener(final IHttpUploadListener _httpUploadListener) {

    this.httpUploadListeners.remove(_httpUploadListener);
  }

  private void notifyHttpUploadListener() {

    // Listeners are called on the upload thread, not on the caller's thread.
    for (IHttpUploadListener httpUploadListener : this.httpUploadListeners) {

      httpUploadListener.notifyOfHttpUpload(this.status);
    }
  }

  public boolean uploadWasSuccessful() {

    // Only HTTP 200 counts as success; other 2xx codes, UNDEFINED and MISC_ERROR do not.
    return this.status == 200;
  }

  public URI getUploadHandler() {

    return uploadHandler;
  }

  public void setUploadHandler(URI _uploadHandler) {

    this.uploadHandler = _uploadHandler;
  }

  public int getStatus() {

    return this.status;
  }

  public void resetStatus() {

    // Lets the caller tell a finished upload apart from a pending one before it starts another.
    this.status = UNDEFINED;
  }
}
