/*
 * Static helpers for HTTP calls through Apache HttpClient. They GET a body as text, GET into a
 * file, check reachability, and PUT, POST or DELETE string or file content. Each call builds a
 * fresh DefaultHttpClient and reports failure by logging and returning null or false, rather than
 * by throwing. get sends credentials as a hand-built Basic Authorization header. The other calls
 * pass them through a context from getAuthenticationContext, and all put and post variants end in
 * process. The private constructor keeps the class from being instantiated from outside.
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
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	private WebUtil() {
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
	}
	
	//#################################################################################################
	//######################################### (de)init ##############################################
	//#################################################################################################
	
	private void preInit() {
		
	}
	
	private void init() {
		
	}
	
	private void postInit() {
		
	}
	
	//#################################################################################################
	//###################################### web calls ################################################
	//#################################################################################################
	
	public static String get (String _url, String _username, String _password) {
        String __status;
        try {
        	HttpRequestBase request = new HttpGet(_url);

        	// The header goes out with the first request, without waiting for a challenge.
        	// Example: user "u" with password "p" encodes "u:p" as "dTpw". getBytes() uses the
        	// platform default charset, so non-ASCII credentials depend on it.
        	String basic_auth = new String(Base64.encodeBase64((_username + ":" + _password).getBytes()));
        	request.addHeader("Authorization", "Basic " + basic_auth);

            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(request);

            // Only status 200 yields a body. Any other code, including other 2xx codes, returns
            // null without reading the entity.
            if (response.getStatusLine().getStatusCode() == 200) {
            	
            	InputStream is = response.getEntity().getContent();

            	// IOUtils.toString without a charset decodes with the platform default charset.
            	__status = IOUtils.toString(is);
				
            } else {
            	__status = null;
            }
        } catch (Exception e) {
            LOG.error("Failed to process request", e);
            System.out.println("WebUtil.get->Failed to process request: "+e);
            __status = null;
        }
        
        return __status;
    }
	
	public static String getFile (String _url, String _username, String _password, File targetFile) {
        String __status;
        try {
        	// Opening the stream creates or truncates targetFile before the request is sent. The
        	// file therefore exists even when the call fails or the status is not 200.
        	OutputStream os = new FileOutputStream (targetFile);
        	
        	HttpRequestBase request = new HttpGet(_url);
        	
        	// Unlike get, credentials travel through the context, so HttpClient sends them only
        	// after the server challenges.
        	HttpContext context = WebUtil.getAuthenticationContext (request.getURI(), _username, _password);
        	
        	HttpClient client = new DefaultHttpClient();
        	HttpResponse response = client.execute (request, context);
        	
        	if (response.getStatusLine ().getStatusCode () == 200) {
        		
        		InputStream is = response.getEntity().getContent();
            	
            	// Copies in 1024-byte chunks until read returns -1 at end of stream.
            	byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                os.close();

            	__status = IOUtils.toString(is);
				
            	is.close ();
				
            } else {
            	__status = null;
            }
		} catch (Exception e) {
            LOG.error("Failed to process request", e);
            System.out.println("WebUtil.getFile->Failed to process request: "+e);
            __status = null;
		}
        
        return __status;
    }
	
	/**
	 * Any status other than 200 counts as unreachable, so a redirect or a 204 also gives false.
	 * Exceptions give false too and are only logged.
	 */
	public static boolean httpPing (String _url, String _username, String _password) {
        Boolean __status;
        try {
        	HttpRequestBase request = new HttpGet(_url);
        	
            HttpContext context = WebUtil.getAuthenticationContext (request.getURI(), _username, _password);

            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(request, context);
            
            if (response.getStatusLine().getStatusCode() == 200) {
            	__status = true;
				
            } else {
            	__status = false;
            }
        } catch (Exception e) {
            LOG.error("Failed to process request", e);
            __status = false;
        }
        
        return __status;
    }
        
	
	public static String put (String _url, String _content, String _contentType) {
		// Null credentials make getAuthenticationContext return an empty context, so the request
		// goes without authentication.
		return (put (_url, _content, _contentType, (String) null, (String) null));
	}
	
	public static String put (String _url, String _content, String _contentType, String _username, String _password) {
        StringEntity requestEntity;
        try {
            // An UnsupportedEncodingException from the entity constructor becomes a null return.
            requestEntity = new StringEntity (_content, _contentType, null);
            return (process (new HttpPut(_url), requestEntity, _username, _password));
        } catch (UnsupportedEncodingException ex) {
            return (null);
        }
    }
	
	public static String put (String _url, File _file, String _contentType) {
		return (put (_url, _file, _contentType, (String) null, (String) null));
	}
	
	public static String put (String _url, File _file, String _contentType, String _username, String _password) {
        FileEntity requestEntity = null;
        try {
            // Failures here give null without logging; process does its own logging for the
            // request itself.
            requestEntity = new FileEntity (_file, _contentType);
            return (process (new HttpPut (_url), requestEntity, _username, _password));
        } catch (Exception ex) {
            return (null);
        }
    }
	
	public static String post (String _url, String _content, String _contentType) {
		return (post (_url, _content, _contentType, (String) null, (String) null));
	}
	
	public static String post (String _url, String _content, String _contentType, String _username, String _password) {
        StringEntity requestEntity;
        try {
            // As with put, an UnsupportedEncodingException from the entity constructor becomes a
            // null return.
            requestEntity = new StringEntity (_content, _contentType, null);
            return (process (new HttpPost (_url), requestEntity, _username, _password));
        } catch (UnsupportedEncodingException ex) {
            return (null);
        }
    }
	
	public static String post (String _url, File _file, String _contentType) {
		return (post (_url, _file, _contentType, (String) null, (String) null));
	}
	
	public static String post (String _url, File _file, String _contentType, String _username, String _password) {
        FileEntity requestEntity = null;
        try {
            requestEntity = new FileEntity (_file, _contentType);
            return (process (new HttpPost(_url), requestEntity, _username, _password));
        } catch (Exception ex) {
            return (null);
        }
    }
	
	/**
	 * Returns true once any response arrives, including a 404. The status is only logged at debug
	 * level. false means the request threw.
	 */
	public static Boolean delete(String _url, String _username, String _password) {
        Boolean _status;
        try {
            HttpRequestBase request = new HttpDelete(_url);
            HttpContext context = WebUtil.getAuthenticationContext(request.getURI(), _username, _password);

            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(request, context);
            LOG.debug("delete statuscode: " + response.getStatusLine().getStatusCode());
            _status = true;
        } catch (Exception e) {
            LOG.error("Failed to process request", e);
            _status = false;
        }
        return (_status);
	}

	/**
	 * The shared end of every put and post. It attaches the entity when present and echoes the
	 * entity and URI to standard output. It then executes with the credentials context and returns
	 * the status line text for any status, such as "HTTP/1.1 201 Created". The response body is
	 * not read, and failure gives null.
	 */
	private static String process(HttpEntityEnclosingRequestBase _request, AbstractHttpEntity _requestEntity, String _username, String _password) {
        String __status;
        try {
            HttpContext context = WebUtil.getAuthenticationContext(_request.getURI(), _username, _password);

            if (_requestEntity != null) {

                _request.setEntity(_requestEntity);

                System.out.println(_requestEntity.toString());
            }
            System.out.println(_request.getURI());

            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute (_request, context);
            
            __status = response.getStatusLine().toString();
        } catch (Exception e) {
            LOG.error("Failed to process request", e);
            e.printStackTrace ();
            __status = null;
        }
        return (__status);
    }
	
	//#################################################################################################
	//###################################### intern funcs #############################################
	//#################################################################################################
	
	private static HttpContext getAuthenticationContext (URI _uri, String _username, String _password) {
        HttpContext __context = new BasicHttpContext();
        
        // Credentials are registered only when both name and password are non-null. Otherwise the
        // context stays empty and no authentication is offered.
        if ((_username != null) && (_password != null)) {
            CredentialsProvider provider = new BasicCredentialsProvider();
            Credentials credentials = new UsernamePasswordCredentials (_username, _password);
            // Ties the credentials to the URI's host and port. For a URI with no explicit port,
            // getPort is -1, which AuthScope treats as any port.
            AuthScope authScope = new AuthScope (_uri.getHost(), _uri.getPort());
            provider.setCredentials (authScope, credentials);

            // HttpClient looks up its credentials provider in the context under this attribute
            // name.
            __context.setAttribute("http.auth.credentials-provider", provider);
        }
        
        return (__context);
    }
	
}
