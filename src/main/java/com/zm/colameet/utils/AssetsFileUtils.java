package com.zm.colameet.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsFileUtils {
    /**
     * 保存assets文件到SD卡中
     * @param context
     * @param assetsFileName 文件名
     */
    public static Bitmap getImageFromAssetsFile(Context context,String assetsFileName) {

        // The copy goes into a "colameet" folder at the external storage root; the folder is
        // created first so the FileOutputStream below can open a file inside it.
        String path = Environment.getExternalStorageDirectory() + "/colameet";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        AssetManager am = context.getAssets();
        Bitmap image = null;

        try (InputStream is = am.open(assetsFileName)) {
            // The decoded asset is re-encoded as PNG at quality 100 under the same file name. The
            // decoded bitmap is returned, so on IOException the caller gets null or whatever was
            // decoded before the failure. Both streams are closed either way.
            image = BitmapFactory.decodeStream(is);
            try (FileOutputStream fos = new FileOutputStream(path+"/"+assetsFileName)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * 读取assets中文本文件的内容
     * @param context
     * @param assetsFileName 文件名
     */
    public static String getJson(Context context, String assetsFileName){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Lines are joined without their line breaks. On IOException the text read so far is
        // returned, possibly "".
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(assetsFileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
