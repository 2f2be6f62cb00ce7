/*
 * Static helpers that each send one HTTP request with Apache HttpClient and turn the outcome into
 * a body string, a status line, a boolean or a written file. Every call builds its own
 * DefaultHttpClient, so no connection or state is shared between calls apart from the logger. The
 * GET helpers read responses directly, while every put and post overload wraps a string or file in
 * an entity and funnels it through process. All helpers except get pass credentials through
 * getAuthenticationContext. Errors are logged and turned into null or false rather than thrown.
 */
package org.pelbevel.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebUtil {

  private static final transient Logger LOG = LogManager.getLogger(WebUtil.class);

  /**
   * The private constructor keeps the class from being instantiated outside itself, so its public
   * methods are used statically; the three hooks it calls do nothing.
   */
  private WebUtil() {
    preInit();
    init();
    postInit();
  }

  private void preInit() {
  }

  private void init() {
  }

  private void postInit() {
  }

  public static String get(String _url, String _username, String _password) {
    String __status;
    try {
      HttpRequestBase request = new HttpGet(_url);
      // This builds the Basic credential by hand, so it is sent with the first request without
      // waiting for a challenge. The user:password bytes use the platform default charset before
      // Base64 encoding.
      String basic_auth = new String(Base64.encodeBase64((_username + ":" + _password).getBytes()));
      request.addHeader("Authorization", "Basic " + basic_auth);
      HttpClient client = new DefaultHttpClient();
      HttpResponse response = client.execute(request);
      // Only an exact 200 yields the body; 204 or a redirect left unresolved by the client gives
      // null, like a failure.
      if (response.getStatusLine().getStatusCode() == 200) {
        InputStream is = response.getEntity().getContent();
        __status = IOUtils.toString(is);
      }
      else {
        __status = null;
      }
    }
    catch (Exception e) {
      LOG.error("Failed to process request", e);
      System.out.println("WebUtil.get->Failed to process request: " + e);
      __status = null;
    }
    return __status;
  }

  public static String getFile(String _url, String _username, String _password, File geotifFile) {
    String __status;
    OutputStream os = null;
    try {
      // The target file is opened before the request is sent, so it is created or truncated even
      // when the request later fails or returns a non-200 status.
      os = new FileOutputStream(geotifFile);

      HttpRequestBase request = new HttpGet(_url);
      HttpContext context = getAuthenticationContext(request.getURI(), _username, _password);
      HttpClient client = new DefaultHttpClient();
      HttpResponse response = client.execute(request, context);

      if (response.getStatusLine().getStatusCode() == 200) {
        InputStream is = response.getEntity().getContent();

        byte[] buf = new byte[1024];
        int len;
        // The body is copied in 1024-byte chunks; read returns -1 at end of stream, which ends the
        // loop.
        while ((len = is.read(buf)) > 0) {
          os.write(buf, 0, len);
        }
        os.close();

        __status = IOUtils.toString(is);
        is.close();
      }
      else {
        __status = null;
      }
    }
    catch (Exception e) {
      LOG.error("Failed to process request", e);
      System.out.println("WebUtil.getFile->Failed to process request: " + e);
      __status = null;
    }
    finally {
      // This closes the stream on every path, including when an exception skips the explicit close
      // above.
      IOUtils.closeQuietly(os);
    }
    return __status;
  }

  // http ping: sends a GET request and checks for response status 200
  public static boolean httpPing(String _url, String _username, String _password) {
    Boolean __status;
    try {
      HttpRequestBase request = new HttpGet(_url);
      HttpContext context = getAuthenticationContext(request.getURI(), _username, _password);
      HttpClient client = new DefaultHttpClient();
      HttpResponse response = client.execute(request, context);

      // Any status other than 200 gives false, and so does any exception, such as an unknown host.
      // A ping therefore cannot tell an unreachable server from a rejected request.
      if (response.getStatusLine().getStatusCode() == 200) {
        __status = true;
      }
      else {
        __status = false;
      }
    }
    catch (Exception e) {
      LOG.error("Failed to process request", e);
      __status = false;
    }
    return __status;
  }
  
  public static String put(String _url, String _content, String _contentType) {
    // Passing null for both username and password makes getAuthenticationContext add no
    // credentials, so the request goes out unauthenticated.
    return put(_url, _content, _contentType, (String) null, (String) null);
  }

  public static String put(String _url, String _content, String _contentType, String _username, String _password) {
    try {
      // The three-argument StringEntity takes a MIME type and a charset name. The declared
      // UnsupportedEncodingException is the only checked failure here, and it maps to null like
      // the other errors.
      return process(new HttpPut(_url), new StringEntity(_content, _contentType, null), _username, _password);
    }
    catch (UnsupportedEncodingException ex) {
      return null;
    }
  }

  public static String put(String _url, File _file, String _contentType) {
    return put(_url, _file, _contentType, (String) null, (String) null);
  }

  public static String put(String _url, File _file, String _contentType, String _username, String _password) {
    try {
      // Catching Exception here means a failure while building the FileEntity returns null without
      // being logged, whereas errors inside process are logged there.
      return process(new HttpPut(_url), new FileEntity(_file, _contentType), _username, _password);
    }
    catch (Exception e) {
      return null;
    }
  }

  public static String post(String _url, String _content, String _contentType) {
    return post(_url, _content, _contentType, (String) null, (String) null);
  }

  public static String post(String _url, String _content, String _contentType, String _username, String _password) {
    try {
      return process(new HttpPost(_url), new StringEntity(_content, _contentType, null), _username, _password);
    }
    catch (UnsupportedEncodingException ex) {
      return null;
    }
  }

  public static String post(String _url, File _file, String _contentType) {
    return post(_url, _file, _contentType, (String) null, (String) null);
  }

  public static String post(String _url, File _file, String _contentType, String _username, String _password) {
    try {
      return process(new HttpPost(_url), new FileEntity(_file, _contentType), _username, _password);
    }
    catch (Exception e) {
      return null;
    }
  }

  public static Boolean delete(String _url, String _username, String _password) {
    Boolean _status;
    try {
      HttpRequestBase request = new HttpDelete(_url);
      HttpContext context = getAuthenticationContext(request.getURI(), _username, _password);
      HttpClient client = new DefaultHttpClient();
      HttpResponse response = client.execute(request, context);
      LOG.debug("delete statuscode: " + response.getStatusLine().getStatusCode());

      // True means only that a response came back: a 404 or 500 also yields true. Only an
      // exception, such as a connection failure, gives false.
      _status = true;
    }
    catch (Exception e) {
      LOG.error("Failed to process request", e);
      _status = false;
    }
    return _status;
  }

  /**
   * Unlike get, this never reads the response body. The caller gets only the status line text, for
   * example "HTTP/1.1 201 Created", or null on failure.
   */
  private static String process(HttpEntityEnclosingRequestBase _request, AbstractHttpEntity _requestEntity, String _username, String _password) {
    String __status;
    try {
      HttpContext context = getAuthenticationContext(_request.getURI(), _username, _password);
      if (_requestEntity != null) {
        _request.setEntity(_requestEntity);
        System.out.println(_requestEntity.toString());
      }
      System.out.println(_request.getURI());
      HttpClient client = new DefaultHttpClient();
      HttpResponse response = client.execute(_request, context);
      __status = response.getStatusLine().toString();
    }
    catch (Exception e) {
      LOG.error("Failed to process request", e);
      e.printStackTrace();
      __status = null;
    }
    return __status;
  }

  private static HttpContext getAuthenticationContext(URI _uri, String _username, String _password) {
    HttpContext __context = new BasicHttpContext();
    // Credentials are registered only when both username and password are non-null. Otherwise the
    // context stays empty and the request goes out without authentication.
    if ((_username != null) && (_password != null)) {
      CredentialsProvider provider = new BasicCredentialsProvider();
      Credentials credentials = new UsernamePasswordCredentials(_username, _password);
      AuthScope authScope = new AuthScope(_uri.getHost(), _uri.getPort());
      provider.setCredentials(authScope, credentials);
      // This attribute name is the key HttpClient looks up for a credentials provider. Credentials
      // are then sent only after the server answers with an authentication challenge, not with the
      // first request.
      __context.setAttribute("http.auth.credentials-provider", provider);
    }
    return __context;
  }

}
