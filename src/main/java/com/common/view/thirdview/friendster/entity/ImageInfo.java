package com.common.view.thirdview.friendster.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张图片的信息，可在Intent中传递；imagePath为空串的一项表示"添加图片"位。
 */
public class ImageInfo implements Parcelable {
    public final String imagePath;
    public final String thumbnailPath;
    public final String albumName;
    public final long time;
    public final int orientation;

    public ImageInfo(String imagePath, String thumbnailPath, String albumName, long time, int orientation) {
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
        this.albumName = albumName;
        this.time = time;
        this.orientation = orientation;
    }

    protected ImageInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(thumbnailPath);
        dest.writeString(albumName);
        dest.writeLong(time);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
