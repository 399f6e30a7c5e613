/*
 * Carries a list of downloadable wallpaper entries from a response. Each WPDataDetail describes
 * one archive and derives two names lazily from its zipUrl: a local path under the zip cache
 * directory and a bare file name. Both are cached in fields on the first call that produces them.
 * Entries compare equal when they are the same object or share id and matching text fields.
 */
package com.nordetix.livewp.bean.rcresponse;

import android.text.TextUtils;

import com.nordetix.livewp.Constant;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class WPDataResponse extends BaseResponse implements Serializable {
	
	
	private List<WPDataDetail> list;
	
	public static final String CATCHPATH = Constant.ZIP_CACHE_DIR;
	
	
	
	public List<WPDataDetail> getList() {
		return list;
	}

	public void setList(List<WPDataDetail> list) {
		this.list = list;
	}




	/**
	 * Being a non-static inner class, each entry keeps a reference to its enclosing response,
	 * which is serialized along with it.
	 */
	public class WPDataDetail implements Serializable	{
		
		private boolean lock ;
		private String previewUrl ;
		private int id;
		private String name;
		private String zipUrl ;
		private int zipSize ;
		private String zipMd5 ;
		private int coin;
		public String getPreviewUrl() {
			return previewUrl;
		}
		
		private String wpNmae ;
		
		private String localUrl;

		/**
		 * For a zipUrl of "a/b/abc.zip" this yields the absolute path of CATCHPATH/abc; a zipUrl
		 * with no slash leaves the result empty, and the last segment must contain a dot, since
		 * substring(0, -1) throws.
		 */
		public String getLocalUrl() {
			if(TextUtils.isEmpty(localUrl))	{
				if(!TextUtils.isEmpty(zipUrl))	{
					if(zipUrl.contains("/"))	{
						localUrl = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
						localUrl = localUrl.substring(0 , localUrl.lastIndexOf("."));
						File file = new File(CATCHPATH + "/" + localUrl );
						localUrl = file.getAbsolutePath();
					}
				}
			}
			return localUrl;
		}

		public void setLocalUrl(String localUrl) {
			this.localUrl = localUrl;
		}

		public void setPreviewUrl(String previewUrl) {
			this.previewUrl = previewUrl;
		}

		public boolean isLock() {
			return lock;
		}

		public void setLock(boolean lock) {
			this.lock = lock;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getZipUrl() {
			return zipUrl;
		}

		public void setZipUrl(String zipUrl) {
			this.zipUrl = zipUrl;
		}

		public int getZipSize() {
			return zipSize;
		}

		public void setZipSize(int zipSize) {
			this.zipSize = zipSize;
		}

		public String getZipMd5() {
			return zipMd5;
		}

		public void setZipMd5(String zipMd5) {
			this.zipMd5 = zipMd5;
		}

		public int getCoin() {
			return coin;
		}

		public void setCoin(int coin) {
			this.coin = coin;
		}

		public String getWpNmae() {
			
			// Same name extraction as getLocalUrl without the directory, but a zipUrl with no
			// slash is returned whole.
			if(TextUtils.isEmpty(wpNmae))	{
				if(!TextUtils.isEmpty(zipUrl))	{
					if(zipUrl.contains("/"))	{
						wpNmae = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
						wpNmae = wpNmae.substring(0 , wpNmae.lastIndexOf("."));
					}else	{
						wpNmae = zipUrl ;
					}
				}
				
			}
			
			return wpNmae;
		}

		public void setWpNmae(String wpNmae) {
			this.wpNmae = wpNmae;
		}
		
		public boolean equals(Object o)	{
			boolean isequal = false ;
			if(o instanceof WPDataDetail)	{
				WPDataDetail wpDtail = (WPDataDetail) o ;
				
				boolean superIsEquals = super.equals(o);
				
				
				// Field text is compared with isEqual, so null and empty strings count as the
				// same; lock, coin and zipSize are not compared.
				isequal = superIsEquals || (id == wpDtail.getId() &&
										isEqual(name,wpDtail.getName()) &&
										isEqual(previewUrl, wpDtail.getPreviewUrl()) &&
										isEqual(zipMd5, wpDtail.getZipMd5()) &&
										isEqual(zipUrl, wpDtail.getZipUrl()));
			}else	{
				isequal = super.equals(o);
			}
			
			return isequal;
		}

		/** Equal entries share their id. */
		public int hashCode() {
			return id;
		}
		
		private boolean isEqual(String src ,String des)	{
			boolean isEqual = false ;
			if(TextUtils.isEmpty(src) && TextUtils.isEmpty(des))	{
				isEqual = true ;
			}else	if(!TextUtils.isEmpty(src) && src.equals(des))	{
				isEqual = true ;
			}
			return isEqual ;
		}
	}
}
