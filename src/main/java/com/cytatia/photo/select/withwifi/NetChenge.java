/*
 * Reacts to connectivity broadcasts by draining a local queue of pending photo uploads while the
 * device is on Wi-Fi. onReceive reads every queued photoMode row from the Photoupload database and
 * hands each one to uploadPhoto, which posts the file and removes the row once the upload is
 * confirmed. Config.PHOTO_UPLOAD_ISSTART stops a second batch from starting while one is running.
 * Config.PHOTO_UPLOAD_FLAG counts finished items until it reaches the batch size; then both are
 * reset, and the photo folders are deleted if the queue is empty.
 */
package com.cytatia.photo.select.withwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.App_Application;
import com.renvara.Config;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

import xyz.yhsj.yhutils.tools.phone.NetWorkUtils;

/**
 * 监听网络变化类
 * 用来改变上传服务的状态量的
 * 
 * */

public class NetChenge extends BroadcastReceiver
{
	/**
	 * Static, so every instance of this receiver runs the check-and-start of a batch on the same
	 * monitor.
	 */
	private static final Object lock = new Object();
	
	/**
	 * Each receiver instance opens its own handle to the Photoupload database that holds the
	 * queued photoMode rows.
	 */
	private DbUtils dbUtils =DbUtils.create(App_Application.getContext(),"Photoupload");
	
	//网络状态发生了改变
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		if(NetWorkUtils.isWifi(App_Application.getContext()))
		{
			System.out.println("网络变化了,是wifi");
			
			// The whole batch is skipped while an earlier one is still counting down, so a second
			// network change cannot queue the same rows twice.
			if(!Config.PHOTO_UPLOAD_ISSTART)
			{
				synchronized(lock)
				{
					try
					{
						// An empty list starts no uploads, so the flag is left unset.
						List<photoMode> photoModes=dbUtils.findAll(Selector.from(photoMode.class));
						
						if(photoModes!=null&&photoModes.size()>0)
						{
							// Set before any upload begins; the completion paths in uploadPhoto
							// clear it once the counter reaches the batch size.
							Config.PHOTO_UPLOAD_ISSTART=true;
							
							System.out.println("数据库存了"+photoModes.size()+"条数据");
							
							
							for(int i=0;i<photoModes.size();i++)
							{
								photoMode photo=photoModes.get(i);
								// Each call receives the batch size so its completion path can
								// tell when the last item has reported back. Example: with 3 rows
								// the counter goes 1, 2, 3, and the third completion resets the
								// state.
								uploadPhoto(photo,photoModes.size());
							}
							
							
						}else
						{
							System.out.println("还没存数据呢");
						}
						
					} catch (DbException e)
					{							
						System.out.println("还没存数据呢");
						e.printStackTrace();
					}
				}
			}
			
		}else
		{
			System.out.println("网络变化了,不是wifi");
		}
		
		
	}
	
	//上传文件
	public void  uploadPhoto(final  photoMode photo,final int	 allPhoto)
	{
			
			// The row stores a file path; a missing or zero-length file takes the else branch
			// below and sends no request.
			File file=new File(photo.getFile());
			
			if(file.exists()&&file.length()>0)
			{
				
				
			RequestParams params = new RequestParams();
			try
			{
				params.put("action", "uploadPicture");
				params.put("uploadid", photo.getUploadid());
				params.put("filenote", photo.getFilenote());
				params.put("file", file);
				params.put("mobile", "true");
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
				// The post is asynchronous, so the loop in onReceive returns before any completion
				// runs, and the counter is advanced only from these callbacks.
				new BaseNet(App_Application.getContext()).post(Config.getrootpath()+"picture",params,new BaseNet.ResultListener()
				{
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String respones)
					{
						String result = Tools.formatString(new String(respones));
						System.out.println(result+">>>>>>>>>>>");
						
						// Only a formatted body equal to true deletes the row; any other reply
						// leaves it queued for the next Wi-Fi change.
						if("true".equals(result)) 
						{
							System.out.println("上传成功");
							try
							{
								dbUtils.delete(photo);
							} catch (DbException e)
							{
								e.printStackTrace();
							}
							
						}else
						{
							System.out.println("上传失败");
						}
						
						Config.PHOTO_UPLOAD_FLAG++;
						
						
						// Example: 3 queued photos where two succeed and one fails. The third
						// completion makes the counter 3, resets it to 0 and clears the started
						// flag. One row is left, so the folders are kept.
						if(Config.PHOTO_UPLOAD_FLAG==allPhoto)
						{
							Config.PHOTO_UPLOAD_FLAG=0;
							Config.PHOTO_UPLOAD_ISSTART=false;
							
							try
							{
								List<photoMode> photoModes=dbUtils.findAll(Selector.from(photoMode.class));
								if(photoModes!=null)
								{
									// The folders are removed only when no queued rows remain or
									// the query returns null, so files for a failed upload stay on
									// disk for a retry.
									if(photoModes.size()==0)
									{
										//删除文件
										FileUtils.deleteDir(FileUtils.SDPATH);
										FileUtils.deleteDir(FileUtils.SDPATH1);
									}
								}else
								{
									FileUtils.deleteDir(FileUtils.SDPATH);
									FileUtils.deleteDir(FileUtils.SDPATH1);
								}
								
							} catch (DbException e)
							{
								e.printStackTrace();
							}
							
						}
						
					}
					
					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						System.out.println("上传失败");
						
						// A transport failure still counts toward the batch; otherwise the counter
						// would never reach the total and the started flag would stay set.
						Config.PHOTO_UPLOAD_FLAG++;
						
						if(Config.PHOTO_UPLOAD_FLAG==allPhoto)
						{
							 
							Config.PHOTO_UPLOAD_FLAG=0;
							Config.PHOTO_UPLOAD_ISSTART=false;
							
							
							try
							{
								List<photoMode> photoModes=dbUtils.findAll(Selector.from(photoMode.class));
								if(photoModes!=null)
								{
									if(photoModes.size()==0)
									{
										//删除文件
										FileUtils.deleteDir(FileUtils.SDPATH);
										FileUtils.deleteDir(FileUtils.SDPATH1);
									}
								}else
								{
									FileUtils.deleteDir(FileUtils.SDPATH);
									FileUtils.deleteDir(FileUtils.SDPATH1);
								}
								
							} catch (DbException e)
							{
								e.printStackTrace();
							}
							
						}
						
					}
				});
			}else
			{
				try
				{
					// A missing or empty file is dropped from the queue and still counts
					// toward the batch total.
					dbUtils.delete(photo);
				} catch (DbException e)
				{
					
					e.printStackTrace();
				}
				// Without this increment, a batch containing a missing file could never finish,
				// and onReceive would ignore every later Wi-Fi change.
				Config.PHOTO_UPLOAD_FLAG++;
				if(Config.PHOTO_UPLOAD_FLAG==allPhoto)
				{
					Config.PHOTO_UPLOAD_FLAG=0;
					Config.PHOTO_UPLOAD_ISSTART=false;
				}
				Toast.makeText(App_Application.getContext(), "文件可能不存在", Toast.LENGTH_SHORT).show();
			}
	}
}
