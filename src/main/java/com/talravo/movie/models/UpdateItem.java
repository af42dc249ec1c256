/*
 * Describes one update download, parsed from JSON and passed between Android components as a
 * Parcelable. writeToParcel and readFromParcel must handle the seven fields in the same order:
 * type, fileName, url, md5, fileSize, info, percent. Adding a field means changing both methods.
 */
package com.talravo.movie.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UpdateItem implements Parcelable {
	public String type;
	public String fileName;
	public String url;
	public String md5;
	public int fileSize;
	public String info;
	public int percent;
	/**
	 * percent is not in the JSON, so it stays 0 after parsing.
	 */
	public static UpdateItem parser(JSONObject json){
	   	UpdateItem item = new UpdateItem();
	   	if(json!=null){
	   		item.type = json.optString("type");
	   		item.fileName=json.optString("filename");
	   		item.url=json.optString("url");
	   		item.md5=json.optString("md5");
	   		item.fileSize = json.optInt("filesize");
	   		item.info=json.optString("info");
	   	}
	   	return item;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(fileName);
		dest.writeString(url);
		dest.writeString(md5);
		dest.writeInt(fileSize);
		dest.writeString(info);
		dest.writeInt(percent);
	}
	/**
	 * Android uses this static CREATOR to rebuild items from a parcel.
	 */
	public static final Parcelable.Creator<UpdateItem> CREATOR = new Parcelable.Creator<UpdateItem>(){  
    	  
        @Override  
        public UpdateItem createFromParcel(Parcel source) {  
  
        	UpdateItem item = new UpdateItem(source);  
              
            return item;  
        }  
  
        @Override  
        public UpdateItem[] newArray(int size) {  
            return new UpdateItem[size];  
        }  
  
    };  
	public UpdateItem(){
		
	}
    /**
     * Package-private, so only CREATOR and same-package code build an item from a parcel.
     */
    UpdateItem(Parcel source){
        readFromParcel(source);
    }  
	public void readFromParcel(Parcel in) {
		type = in.readString();
		fileName = in.readString();
		url = in.readString();
		md5 = in.readString();
		fileSize = in.readInt();
		info=in.readString();
		percent = in.readInt();
	}
}
