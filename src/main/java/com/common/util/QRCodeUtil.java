/*
 * Encodes text into barcode bitmaps and routes scan results. onScanActivityResult claims only
 * results for REQUEST_SCAN and tries to read the scanned text as JSON into a MemoEntity. It then
 * dispatches on the type to the friend lookup, the add-group page or ReceiptAct. Any other text
 * goes to the caller's ScanReslutType if one is given; otherwise the code opens a web link, treats
 * non-blank text as an address, or shows a toast.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.common.entity.MemoEntity;
import com.common.view.thirdview.ercode.zxing.activity.CodeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.telbelix.asset.receipt.ReceiptAct;
import com.telbelix.chat.add_group.AddGroupAct;

/**
 * 二维码生成，以及扫码结果的分发。
 * 本应用的二维码内容为JSON，按 type 处理：addFriend(fid) 打开好友资料，addGroup(gid, inviter_uid, inviter_nickName) 打开加群页，
 * pay/receipt/address 打开 ReceiptAct；其它内容：有回调时交给 erroType(url=内容)，否则网址用浏览器打开，其余当作转账地址。
 */
public class QRCodeUtil {
    /** 扫码页面的请求码 */
    public static final int REQUEST_SCAN = 3;

    /**
     * Maps each matrix cell to one black or white ARGB pixel and reads only the first width by
     * height cells.
     */
    public static Bitmap createCode(String content, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height);
        // Row-major layout: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a 100-wide image is
        // index 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 中间带logo的二维码，失败返回null
     */
    public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo) {
        return CodeUtils.createImage(content, size, size, logo);
    }

    /**
     * 处理扫码页返回的结果；requestCode 不是扫码请求时返回false
     */
    public static boolean onScanActivityResult(Context context, int requestCode, int resultCode, Intent data, ScanReslutType reslutType) {
        if (requestCode != REQUEST_SCAN) {
            return false;
        }
        // A cancelled or failed scan still returns true, because the request code matched and the
        // result counts as handled.
        Bundle b = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || b == null || b.getInt(CodeUtils.RESULT_TYPE) != CodeUtils.RESULT_SUCCESS) {
            return true;
        }
        String content = b.getString(CodeUtils.RESULT_STRING, "");
        MemoEntity entity = new MemoEntity();
        try {
            // Non-JSON text leaves the entity empty, so its type is null and the switch takes the
            // default branch.
            entity.fromJSONAuto(content);
        } catch (Exception e) {
            // 不是JSON
        }
        // A null type becomes "" because a switch on a null String throws NullPointerException.
        String type = entity.getType() == null ? "" : entity.getType();
        switch (type) {
            case "addFriend":
                // context must be an Activity here.
                new QueryFriendInfo((Activity) context).getFriendInfo(entity.getFid(), null);
                break;
            case "addGroup":
                context.startActivity(new Intent(context, AddGroupAct.class).putExtra("entity", entity));
                break;
            case "pay":
            case "receipt":
            case "address":
                context.startActivity(new Intent(context, ReceiptAct.class).putExtra(ReceiptAct.RECEIPT_INFORMATION, entity));
                break;
            default:
                // Keeps the raw scanned text as url, so the callback or ReceiptAct can see it.
                entity.setUrl(content);
                if (reslutType != null) {
                    reslutType.erroType(entity);
                } else if (content.startsWith("http://") || content.startsWith("https://")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
                } else if (!ToolUtils.isNull(content)) {
                    // Marked as address, so ReceiptAct receives the same type as a scanned address
                    // code.
                    entity.setType("address");
                    entity.setAddress(content);
                    context.startActivity(new Intent(context, ReceiptAct.class).putExtra(ReceiptAct.RECEIPT_INFORMATION, entity));
                } else {
                    T.showShort(context, context.getString(R.string.cmn_scan_unknown));
                }
        }
        return true;
    }

    /**
     * Callback for scanned content that is not one of the known JSON types.
     */
    public interface ScanReslutType {
        void erroType(MemoEntity entity);
    }
}
