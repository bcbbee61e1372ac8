/*
 * Sends one photo plus text fields as a multipart POST on a new background thread and reports the
 * HTTP outcome to the caller's Handler. The Handler gets what 0 for status 200 and what 1 for any
 * other status, with the type string as obj. An IOException raised before a message went out also
 * sends what 1. The connection manager is shut down in finally on every exit.
 */
package com.telberel.myczproject.common.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telberel.myczproject.entity.inspection.waterins.WaterInsBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The type Up load utils.
 */
public class UpLoadUtils {


	/**
	 * Up load.
	 *
	 * @param url       连接
	 * @param imgpath   照片本地路径
	 * @param waterinfo 水库信息实体
	 * @param type      水库或河道
	 * @param h         另一个地方接收信息的handler
	 * @param latitude  纬度
	 * @param longitude 经度
	 * @param address   地址
	 */
	public static void upLoad(final String url, final String imgpath, final WaterInsBean waterinfo, final String type, final Handler h, final String latitude, final String longitude, final String address) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(HostSetting.apply(url));

				FileBody file = new FileBody(new File(imgpath));

				MultipartEntity emEntity = new MultipartEntity();
				boolean sent = false;
				try {

					// The split only feeds the log line with the last path segment.
					String[] split = imgpath.split("/");
					Log.e("==========", "onCreate: "+split[split.length-1]);
					emEntity.addPart("file", file);
					emEntity.addPart("mtXuhao", new StringBody(waterinfo.getID(), Charset.forName("utf-8")));
					// The uploaded name is built from PLACE plus ".jpg", not from the local file
					// name.
					emEntity.addPart("mtName", new StringBody(waterinfo.getPLACE()+".jpg", Charset.forName("utf-8")));
					emEntity.addPart("mtReport", new StringBody(waterinfo.getPRINCIPAL(), Charset.forName("utf-8")));
					// The method takes latitude before longitude, but the parts are added
					// longitude first; each value goes to its own field.
					emEntity.addPart("mtLgtd", new StringBody(longitude, Charset.forName("utf-8")));
					emEntity.addPart("mtLttd", new StringBody(latitude, Charset.forName("utf-8")));
					emEntity.addPart("mtLocaladdress", new StringBody(address, Charset.forName("utf-8")));
					// mtImgVideo, mtType and mtNote carry the same fixed values on every upload.
					emEntity.addPart("mtImgVideo", new StringBody("1", Charset.forName("utf-8")));
					emEntity.addPart("mtType", new StringBody("3", Charset.forName("utf-8")));
					emEntity.addPart("mtNote", new StringBody("", Charset.forName("utf-8")));
					emEntity.addPart("mtFlag", new StringBody(type, Charset.forName("utf-8")));
					httpPost.setEntity(emEntity);
					Log.i("=======", "post总字节数:" + emEntity.getContentLength());
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// The message goes out before the body is read, so the receiver may act
						// before the reply is logged.
						Message message = h.obtainMessage();
						message.what=0;
						message.obj = type;
						// sent records that the Handler was notified. If reading the body below
						// then throws IOException, the catch does not post a second, conflicting
						// message.
						sent = h.sendMessage(message);
						System.out.println("链接成功");

						String result=EntityUtils.toString(httpResponse.getEntity());
						Log.e("=========","run: "+result);
					}
					else{
						Message message = h.obtainMessage();
						message.what=1;
						message.obj = type;
						sent = h.sendMessage(message);

						String result=EntityUtils.toString(httpResponse.getEntity());
						Log.e("=========","run: "+result);
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					if (!sent) {
						Message message = h.obtainMessage();
						message.what=1;
						message.obj = type;
						h.sendMessage(message);
					}
				} finally {
					// Releases the connection on every exit path, including after exceptions.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
}
