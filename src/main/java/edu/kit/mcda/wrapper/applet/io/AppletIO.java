package edu.kit.mcda.wrapper.applet.io;

import edu.kit.mcda.wrapper.applet.IResources;
import edu.kit.mcda.wrapper.applet.util.HttpUpload;
import edu.kit.mcda.wrapper.applet.util.IHttpUploadListener;

import java.io.DataOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.constants.IValues;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;

/**
 * The class to load data from the web.
 */
public class AppletIO implements IResources, IValues, IHttpUploadListener {

   /**
    * The listing request is appended to the code base; everything after it in a list URL is taken
    * as the directory path.
    */
   public static final String REQUEST_LIST = "list.jsp?&path=";

   // -------------------------------------------------------------------------

   private URL codeBaseURL;
   private Logger logger = LogManager.getLogger();

   private boolean uploadFinished;
   private boolean uploadSucceeded;

   // -------------------------------------------------------------------------

   /**
    * A constructor with an URL as base for all used URLs.
    *
    * @param _codeBaseURL
    */
   public AppletIO(final URL _codeBaseURL) {
      this.codeBaseURL = _codeBaseURL;
   }

   // -------------------------------------------------------------------------

   /**
    * The method reads a file list of the provided URL.
    *
    * @param _url is the URL with the file list.
    * @return the vector with the provided file list.
    */
   public Vector<String> getListFromURL(final URL _url) {
      Vector<String> __list;
      try {
         final HttpClient httpclient = new DefaultHttpClient();
         final HttpGet httpget = new HttpGet(_url.toString());
         final ResponseHandler<String> responseHandler = new BasicResponseHandler();
         final String response = httpclient.execute(httpget, responseHandler);
         // Each response line is one file name; an empty response still yields one empty entry,
         // and any failure gives an empty list.
         __list = new Vector<>(Arrays.asList(response.split("\n")));
      } catch (final Exception e) {
         this.logger.error("Cannot read directory listing", e);
         __list = new Vector<>();
      }
      return (__list);
   }

   public Vector<WebFile> getWebFileListFromURL(final URL _url) {
      final Vector<WebFile> __list = new Vector<>();
      final Vector<String> tmpList = this.getListFromURL(_url);
      if (!tmpList.isEmpty()) {
         final String urlString = _url.toString();
         // Takes the text after the last "list.jsp?&path=", so the URL passed in must contain it.
         final String path =
                 urlString.substring(urlString.lastIndexOf(AppletIO.REQUEST_LIST)
                         + AppletIO.REQUEST_LIST.length());
         this.logger.debug(path);
         URL url;
         String line;
         for (int index = 0; index < tmpList.size(); index++) {
            line = tmpList.get(index);
            final WebFile webFile = new WebFile();
            webFile.setFileName(line);
            try {
               url = new URL(this.getCodeBaseURL(), path + line);
               webFile.setUrl(url);
            } catch (final MalformedURLException ex) {
               this.logger.warn(AppletIO.class.getName(), ex);
            }
            __list.add(webFile);
            this.logger.debug(webFile.getFileName());
            // Throws if the URL could not be formed above, because getUrl then returns no URL.
            this.logger.debug(webFile.getUrl().toString());
         }
      }
      return (__list);
   }

   // -------------------------------------------------------------------------

   /**
    * The method checks if a file exists.
    *
    * @param _path is the path of the required file.
    * @param _fileName is the name of the required file.
    * @return 'true' if the required file exists.
    */
   public boolean existFile(final String _path, final String _fileName) {
      final StringBuilder builder = new StringBuilder();
      builder.append(_path);
      boolean __exist = false;
      try {
         // The file is looked up through the server listing, case-insensitively, and not requested
         // directly.
         final Vector list = this.getListFromURL(new URL(this.getCodeBaseURL(), AppletIO.REQUEST_LIST + _path));
         int index = 0;
         String item;
         while (index < list.size()) {
            item = (String) (list.get(index));
            if (_fileName.equalsIgnoreCase(item)) {
               __exist = true;
            }
            index = index + 1;
         }
      } catch (final MalformedURLException e) {
         System.err.println("Failed to form url for path " + _path);
      }
      return (__exist);
   }

   /**
    * The method checks via an HTTP request if a file exists on the server.
    *
    * @param _file is the required file.
    * @return 'true' if the required file exist.
    */
   public boolean isExisting(final String _file) {
      boolean __existing;
      try {
         final URL url = new URL(this.getCodeBaseURL(), _file);
         final int responseCode = ((HttpURLConnection) (url.openConnection())).getResponseCode();
         this.logger.debug("Response code was " + responseCode + " for checking " + this.getCodeBaseURL() + _file);
         // Only status 200 counts as existing; redirects and other success codes count as absent.
         __existing = responseCode == 200;
      }
      catch (final Exception e) {
         System.err.println("Failed to check object at " + this.getCodeBaseURL() + _file);
         __existing = false;
      }
      return (__existing);
   }

   /**
    * The method returns a new list with entries with required suffix.
    *
    * @param _list is the list whose entries are checked.
    * @param _suffix is the suffix required for the return list.
    * @return a list with all entries of the provided list which has the
    *         required suffix.
    */
   public Vector getListWithSuffix(final Vector _list, final String _suffix) {
      final Vector __newList = new Vector();
      String name;
      for (int i = 0; i < _list.size(); i++) {
         name = (String) (_list.get(i));
         if (name.endsWith(_suffix)) {
            __newList.add(name);
         }
      }
      return (__newList);
   }

   public Vector getListWithPrefix(final Vector _list, final String _prefix) {
      final Vector __newList = new Vector();
      String name;
      for (int i = 0; i < _list.size(); i++) {
         name = (String) (_list.get(i));
         if (name.startsWith(_prefix)) {
            __newList.add(name);
         }
      }
      return (__newList);
   }

   public Vector getWebFileListWithSuffix(final Vector _list, final String _suffix) {
      final Vector __newList = new Vector();
      WebFile webFile;
      String fileName;
      for (int i = 0; i < _list.size(); i++) {
         webFile = (WebFile) (_list.get(i));
         fileName = webFile.getFileName();
         if (fileName.endsWith(_suffix)) {
            __newList.add(webFile);
         }
      }
      return (__newList);
   }

   public Vector getWebFileListWithPrefix(final Vector _list, final String _prefix) {
      final Vector __newList = new Vector();
      WebFile webFile;
      String fileName;
      for (int i = 0; i < _list.size(); i++) {
         webFile = (WebFile) (_list.get(i));
         fileName = webFile.getFileName();
         if (fileName.startsWith(_prefix)) {
            __newList.add(webFile);
         }
      }
      return (__newList);
   }

   // -------------------------------------------------------------------------

   /**
    * The method uploads data of an XML document to a server.
    *
    * @param _document is the XML document with the data to be uploaded.
    * @param _path is the path where the data are saved.
    * @param _uploadComment is a comment which is added to the upload.
    * @return 'true' if the data are uploaded.
    */
   public boolean upload(final Document _document, final String _path, final String _uploadComment) {
      this.logger.info("Begin upload() " + _path);

      PipedOutputStream pos = null;
      PipedInputStream pis = null;
      DataOutputStream dos = null;

      try {
         final HttpUpload uploader = new HttpUpload();
         uploader.setUploadHandler(new URI(this.getCodeBaseURL() + "upload.jsp"));

         uploader.addHttpUploadListener(this);

         // data to save
         pos = new PipedOutputStream();
         // The upload reads from this pipe while the document is written into the other end.
         pis = new PipedInputStream(pos);
         dos = new DataOutputStream(pos);

         // reset state flag
         this.uploadFinished = false;
         this.uploadSucceeded = false;

         // The upload is started before the data are written; writing first into the pipe could
         // block once its buffer fills if nothing reads it yet.
         uploader.upload(_uploadComment, pis, _path);

         JaxenUtil.write(_document, dos);
         dos.flush();
         // Closing the stream marks the end of data for the reader side.
         dos.close();
         // Waits until the listener reports completion, with no time limit; if no notification
         // ever arrives this never returns.
         while (!this.uploadFinished) {
            try {
               Thread.sleep(100);
            } catch (final InterruptedException e) {
               ;
            }
         }

         pos.close();
         pis.close();

      } catch (final Exception e) {
         this.logger.error("Attempted to upload data " + _path, e);
         if (dos != null) {
            try {
               dos.close();
            } catch (final Exception e1) {
            }
         }
         if (pos != null) {
            try {
               pos.close();
            } catch (final Exception e1) {
            }
         }
         if (pis != null) {
            try {
               pis.close();
            } catch (final Exception e1) {
            }
         }
      }

      // True means the upload ended and the server answered with an OK status.
      return (this.uploadFinished && this.uploadSucceeded);
   }

   /**
    * The method uploads the provided properties to a server.
    *
    * @param _properties are the properties to be uploaded.
    * @param _path is the path where the data are saved.
    * @param _uploadComment is a comment which is added to the upload.
    * @return 'true' if the data are uploaded.
    */
   public boolean upload(final Properties _properties, final String _path, final String _uploadComment) {
      this.logger.info("Begin upload() " + _path);

      PipedOutputStream pos = null;
      PipedInputStream pis = null;
      DataOutputStream dos = null;
      try {
         final HttpUpload uploader = new HttpUpload();
         uploader.setUploadHandler(new URI(this.getCodeBaseURL() + "upload.jsp"));

         uploader.addHttpUploadListener(this);

         // data to save
         pos = new PipedOutputStream();
         pis = new PipedInputStream(pos);
         dos = new DataOutputStream(pos);

         // reset state flag
         this.uploadFinished = false;
         this.uploadSucceeded = false;

         uploader.upload(_uploadComment, pis, _path);
         _properties.store(dos, null);
         dos.flush();
         dos.close();

         while (!this.uploadFinished) {
            try {
               Thread.sleep(100);
            } catch (final InterruptedException e) {
               ;
            }
         }

         pos.close();
         pis.close();

      } catch (final Exception e) {
         this.logger.error("Attempted to upload data " + _path, e);
         if (dos != null) {
            try {
               dos.close();
            } catch (final Exception e1) {
            }
         }
         if (pos != null) {
            try {
               pos.close();
            } catch (final Exception e1) {
            }
         }
         if (pis != null) {
            try {
               pis.close();
            } catch (final Exception e1) {
            }
         }
      }

      return (this.uploadFinished && this.uploadSucceeded);
   }

   // - IHttpUploadListener ---------------------------------------------------

   @Override
   public void notifyOfHttpUpload(final int _status) {
      // The finished flag is set on any status and marks completion; success is kept separately.
      this.uploadSucceeded = _status == HttpURLConnection.HTTP_OK;
      this.uploadFinished = true;
      if (_status == HttpURLConnection.HTTP_OK) {
         this.logger.debug("Upload successful");
      } else {
         this.logger.error("Upload failed");
      }
   }

   // - Getter and Setter -----------------------------------------------------

   /**
    * The method returns the base URL of all URL used by this object.
    *
    * @return the base URL of all used URLs.
    */
   public URL getCodeBaseURL() {
      return (this.codeBaseURL);
   }

   /**
    * The method returns the status of upload procedure.
    *
    * @return the status of upload procedure.
    */
   public boolean isUploadFinished() {
      return (this.uploadFinished);
   }

   /**
    * The method set the status of upload procedure.
    *
    * @param _uploadFinished are 'true' if upload was successful completed.
    */
   public void setUploadFinished(final boolean _uploadFinished) {
      this.uploadFinished = _uploadFinished;
   }
}
