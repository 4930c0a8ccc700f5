package ren.qiutu.app.main.personal;

import android.app.Fragment;

/**
 * The personal tab. Nothing switches to it yet, so it has no content.
 */
public class PersonFragment extends Fragment {
}
