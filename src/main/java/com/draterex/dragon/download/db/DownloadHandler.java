/*
 * Prepares download entries and starts their transfers. On an io thread, each TransferFileModel in
 * files is checked against its saved download record: with no usable local file it is reset and
 * saved, otherwise the saved record replaces it, and either way it is broadcast through
 * MessageObservableUtil. On the main thread, each entry not in status 3 then goes to the executor
 * as a RequestRunnable, reusing one already held in WgApp's download map for that url. The
 * runnable's listener saves and broadcasts later status changes.
 */
package com.draterex.dragon.download.db;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.download.RequestHandler;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class DownloadHandler extends RequestHandler {
	private static final String TAG = "DownloadHandler==>";

	/**
	 * Parses remotePath as TransferFileModel JSON; if parsing throws, the error is printed and the
	 * handler is returned with an empty files list.
	 */
	public static DownloadHandler getDownloadHandler(String remotePath) {
		DownloadHandler handler = new DownloadHandler();
		try {
			TransferFileModel model = GsonUtils.parseJSON(remotePath,TransferFileModel.class);
			model.transferType = 0;
			handler.files.add(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler;
	}

	/**
	 * A null model makes the assignment throw inside the try, which leaves files empty.
	 */
	public static DownloadHandler getDownloadHandler(TransferFileModel model) {
		DownloadHandler handler = new DownloadHandler();
		try {
			model.transferType = 0;
			handler.files.add(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler;
	}

	public ArrayList<TransferFileModel> files = new ArrayList<>();

	private boolean isDownload(int type) {
		return type == 0;
	}

	@Override
	public void request(ExecutorService executorService, Intent data, Context context) {

		Observable.fromIterable(files)
				.subscribeOn(Schedulers.io())
				.map(transferFileModel -> {
					TransferFileModel model = DownloadProvider.getInstance().queryDownloadFileInfo(transferFileModel.url);
					// A missing record, an empty stored path or a file no longer on disk each
					// restart the entry from zero and store it.
					if(model == null || TextUtils.isEmpty(model.localPath) || !FileUtil.isFileExists(model.localPath)){
						transferFileModel.status = 0;
						transferFileModel.progress = 0;
						DownloadProvider.getInstance().save(transferFileModel);

					}else{
						transferFileModel = model;
						// Gives progress as a percentage: 512 of 2048 bytes gives 51200 / 2048 =
						// 25. A size of 0 throws ArithmeticException, which ends the whole stream
						// through onError.
						transferFileModel.progress = (int)(transferFileModel.currentBytes * 100 / transferFileModel.size);
					}
					MessageObservableUtil.sendDownload(transferFileModel);
					return transferFileModel;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TransferFileModel>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(TransferFileModel transferFileModel) {
						try {
							// status 3: already finished, nothing to start
							if (transferFileModel.status != 3) {
								// An existing runnable for this url is submitted again instead of
								// a new one being built.
								RequestRunnable requestRunnable = (RequestRunnable) WgApp.app.getDownloadConcurrentMap().get(transferFileModel.url);
								if(requestRunnable == null) {
									requestRunnable = new RequestRunnable(DownloadHandler.this, transferFileModel.url,
											transferFileModel.transferType, transferFileModel.status, transferFileModel.currentBytes,
											new RequestRunnable.OnStatusChangeListener() {

												@Override
												public void onStatusChange(int status, long total, int progress, int model) {
													try {
														// The new status, size and progress are written to
														// the object clone() returns, not to
														// transferFileModel itself.
														TransferFileModel transferModel = (TransferFileModel)transferFileModel.clone();
														transferModel.status = status;
														transferModel.size = total;
														transferModel.progress = progress;
														// 0: save and notify, 1: save only, otherwise notify only
														if(model == 0) {
															DownloadProvider.getInstance().save(transferModel);
															MessageObservableUtil.sendDownload(transferModel);
														}else if(model == 1){
															DownloadProvider.getInstance().save(transferModel);
														}else{
															MessageObservableUtil.sendDownload(transferModel);
														}
													} catch (CloneNotSupportedException e) {
														e.printStackTrace();
													}
												}

												@Override
												public String onGetLocalPath() {
													// Builds the file name from name and type, so
													// "report" and "pdf" give "report.pdf", and keeps
													// the result on transferFileModel.
													transferFileModel.localPath = FileUtil.getDownloadFile(transferFileModel.name + "." + transferFileModel.type);
													return transferFileModel.localPath;
												}
											});
								}
								executorService.submit(requestRunnable);
							}
						}catch (Exception e){
							e.printStackTrace();
							NLog.e(TAG, "onNext-Exception:" + e.getMessage());
						}
					}

					@Override
					public void onError(Throwable e) {
						NLog.e(TAG, "onError:" + e.getMessage());
					}

					@Override
					public void onComplete() {

					}
				});
	}
}
