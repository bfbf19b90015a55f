/*
 * Shows a single-choice list that either offers fixed items or browses files under the storage
 * roots. A tap dismisses the dialog, and onClosePopup either reports the item, reports a chosen
 * file's absolute path, or opens a new SPPopupChoice for the picked directory with the same root,
 * suffixes and callback. mRootDir and mCurrentDir stay null for fixed lists, and that is how
 * onClosePopup tells the two modes apart.
 */
package com.garvira.comm.view;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SPPopupChoice extends SPPopup {
	
	private String mRootDir = null;
	private String mCurrentDir = null;
	private SPChoiceCallback mCallback;
	private String[] mSuffixes = null;
	
	private CharSequence[] mItems;
	
	/**
	 * No root or current directory is set, so a tap reports the item text and its index unchanged.
	 */
	public static SPPopupChoice singleChoice(Context context, CharSequence title, CharSequence[] items, int checked, SPChoiceCallback callback) {
		SPPopupChoice dlg = new SPPopupChoice(callback);
		dlg.mItems = items;
		dlg.build(context, title, null, null, null, "取消", null)
		.setSingleChoiceItems(items, checked, dlg)
		.show();
		return dlg;
	}
	
	/**
	 * Lists the root first because the dialog title and items come from it, and the first entry
	 * starts checked.
	 */
	public static SPPopupChoice choiceFile(Context context, String[] suffixes, SPChoiceCallback callback) {
		SPPopupChoice dlg = new SPPopupChoice(callback);
		dlg.listSubFiles(null, null, suffixes);
		dlg.build(context, dlg.mRootDir, null, null, null, "取消", null)
		.setSingleChoiceItems(dlg.mItems, 0, dlg)
		.show();
		return dlg;
	}

	protected SPPopupChoice(SPChoiceCallback callback) {
		super(null);
		mCallback = callback;
	}
	
	/**
	 * With no root or "/", the root is the internal card path when no external card exists.
	 * Otherwise it is "/", a level that lists only two entries, one for each storage. Directories
	 * are shown as "[name]", and hidden or unreadable entries are skipped. Files must match a
	 * suffix, either by ending or as a wildcard, when suffixes are given. The plain string sort
	 * puts "Z.txt" before "[Music]" and "[Music]" before "a.txt". "[..]" is added at the top below
	 * the root.
	 */
	private void listSubFiles(String root, String cd, String[] suffixes) {
		mSuffixes = suffixes;
		if (TextUtils.isEmpty(root) || root.equals(File.separator)) {
			// with an external SD card the root lists both storages
			String extRoot = SPFileUtil.getExtSdCardPath(null);
			if (extRoot == null) {
				mRootDir = SPFileUtil.getSdCardPath();
			}
			else {
				mRootDir = File.separator;
			}
		}
		else {
			mRootDir = root;
		}
		mCurrentDir = TextUtils.isEmpty(cd) ? mRootDir : cd;
		if (mCurrentDir.equals(File.separator)) {
			mItems = new String[] { "[内部存储]", "[SD 卡]" };
		}
		else {
			List<String> items = new ArrayList<String>();
			File[] files = (new File(mCurrentDir)).listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.getName().startsWith(".") ) continue;
					if (file.canRead() == false) continue;
					if (file.isDirectory()) {
						items.add("[" + file.getName() + "]");
					}
					else if (file.isFile()) {
						if (mSuffixes != null && mSuffixes.length > 0) {
							for (int i=0; i<mSuffixes.length; i++) {
								if (file.getName().endsWith(mSuffixes[i]) || SPStringUtil.wildcardMatches(file.getName(), mSuffixes[i])) {
									items.add(file.getName());
									break;
								}
							}
						}
						else {
							items.add(file.getName());
						}
					}
				}
			}
			Collections.sort(items);
			if (!mRootDir.equals(mCurrentDir)) {
				items.add(0, "[..]");
			}
			mItems = items.toArray(new String[items.size()]);
		}
	}

	@Override
	protected void onClosePopup(int which) {
		// Negative button codes and out-of-range indexes return early, so cancelling calls nothing
		// back.
		if (mItems == null || which < 0 || which >= mItems.length) return;
		if (mCallback == null) return;
		if (TextUtils.isEmpty(mRootDir) || TextUtils.isEmpty(mCurrentDir)) {
			mCallback.OnPopupChoicedIndex(which, mItems[which]);
			return;
		}
		String name = mItems[which].toString();
		File file;
		// Brackets are stripped to get the real directory name, e.g. "[Music]" in "/sdcard"
		// becomes "/sdcard/Music".
		if (name.startsWith("[") && name.endsWith("]")) {
			file = new File(mCurrentDir + File.separator + name.substring(1, name.length()-1));
		}
		else {
			file = new File(mCurrentDir + File.separator + name);
		}
		if (file.isFile()) {
			mCallback.OnPopupChoicedIndex(which, file.getAbsolutePath());
		}
		else {
			String cd = null;
			if (name.equals("[内部存储]")) {
				cd = SPFileUtil.getSdCardPath();
			}
			else if (name.equals("[SD 卡]")) {
				cd = SPFileUtil.getExtSdCardPath(null);
			}
			else if (name.equals("[..]")) {
				// From either storage root, going up goes to mRootDir, which may be the two-entry
				// "/" level, instead of that root's filesystem parent.
				if (mCurrentDir.equals(SPFileUtil.getSdCardPath()) || mCurrentDir.equals(SPFileUtil.getExtSdCardPath(null))) {
					cd = mRootDir;
				}
				else {
					cd = (new File(mCurrentDir)).getParent();
				}
			}
			else if (file.isDirectory()) {
				cd = file.getAbsolutePath();
			}
			if (cd != null) {
				SPPopupChoice dlg = new SPPopupChoice(mCallback);
				dlg.listSubFiles(mRootDir, cd, mSuffixes);
				// The next level takes its context from the old dialog and uses the directory path
				// as its title.
				dlg.build(mDialog.getContext(), cd, null, null, null, "取消", null)
				.setSingleChoiceItems(dlg.mItems, 0, dlg)
				.show();
			}
		}		
	}

	public interface SPChoiceCallback {
		void OnPopupChoicedIndex(int index, CharSequence item);
	}
	
}
