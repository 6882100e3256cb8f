package com.briredex.lanhou;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.orhanobut.logger.Logger;

/**
 * The load result is only logged; no flag records whether the binary loaded.
 */
class FFmpegLoadHandler extends LoadBinaryResponseHandler {
    final MyApplication application;

    FFmpegLoadHandler(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure() {
        Logger.e("initFFmpeg failure");
    }

    @Override
    public void onSuccess() {
        Logger.v("initFFmpeg success");
    }

    @Override
    public void onFinish() {
    }
}
