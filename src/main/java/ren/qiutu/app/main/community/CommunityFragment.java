package ren.qiutu.app.main.community;

import android.app.Fragment;

/**
 * The community tab. Nothing switches to it yet, so it has no content.
 */
public class CommunityFragment extends Fragment {
}
