// Stand-in for the RongCloud IM kit: the chat fragment, holding its conversation URI (no message UI without an IM server); it asks for the other side's info.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.RongIM;

public class ConversationFragment extends Fragment {

    private Uri uri;

    public ConversationFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Like the kit's chat header, asks the app for the name and portrait of the other side. */
    @Override
    public void onResume() {
        super.onResume();
        RongIM im = RongIM.getInstance();
        String targetId = uri == null ? null : uri.getQueryParameter("targetId");
        if (im != null && targetId != null) {
            if ("group".equals(uri.getLastPathSegment())) im.getGroupInfo(targetId);
            else im.getUserInfo(targetId);
        }
    }
}
