/*
 * Exercises real-name verification from the safety screen in settings. `safe` reaches that screen
 * for a newly logged-in user, and `state` waits for its asynchronously filled status line. `form`
 * opens the verification form and fills in a name and ID number when a name is given. A null name
 * means the form is reopened over a record the server already holds. The tests cover a full
 * submission under review, a refusal for missing photos, and a rejected record that reopens the
 * form.
 */
package com.telbelix.myself.safe.realname.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.myself.safe.base.SafeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static com.raltatec.intalk.logic.more.MeTabTest.*;
import static com.telbelix.myself.setting.SettingActTest.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UserIdentifyActTest extends AppTest {

    static Activity safe(String mobile) throws Exception {
        // Logs in as the given mobile, opens settings, then the safety screen.
        Activity set = settings(me(mobile));
        set.findViewById(R.id.safe_ll).performClick();
        return follow(set);
    }

    static String state(Activity safe) {
        TextView t = safe.findViewById(R.id.identify_state_tv);
        // The status text is empty until the server's answer arrives, so an empty string means
        // "not loaded yet".
        Wait.until(() -> t.getText().length() > 0);
        return t.getText().toString();
    }

    static UserIdentifyAct form(Activity safe, String name) throws Exception {
        safe.findViewById(R.id.identify_ll).performClick();
        UserIdentifyAct id = follow(safe);
        idle();
        if (name != null) {
            ((EditText) id.findViewById(R.id.et_name)).setText(name);
            ((EditText) id.findViewById(R.id.et_code)).setText("110101199001011234");
        }
        return id;
    }

    @Test
    public void realNameIsSubmittedWithThreePhotosAndReviewed() throws Exception {
        Activity safe = safe("139120301");
        Store.User u = user("139120301");
        assertEquals(safe.getString(R.string.telbelix_identify_none), state(safe));
        UserIdentifyAct id = form(safe, "Zhang San");
        // 中国用户（国家"1"）：身份证表单，不显示城市和地址
        assertFalse(id.findViewById(R.id.et_city).isShown() || id.findViewById(R.id.et_address).isShown());
        assertEquals(id.getString(R.string.UseriDentify_code_number), ((TextView) id.findViewById(R.id.tv_idcard)).getText().toString());
        // Each of the three photo slots is filled the same way: open the popup, choose picking a
        // photo, pick an image. Once the image is in place, the slot's placeholder layout hides,
        // which is what the wait checks.
        for (int slot : new int[]{R.id.zhengmian_ll, R.id.fanmian_ll, R.id.shouchi_ll}) {
            id.findViewById(slot).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cmn_select_photo_tv).performClick();
            pick(id, Color.GRAY);
            Wait.until(() -> id.findViewById(slot).getVisibility() == View.GONE);
        }
        id.findViewById(R.id.identifyCommit).performClick();
        // A successful submission closes the form; waiting on `isFinishing` keeps the toast check
        // from running too early.
        Wait.until(id::isFinishing);
        assertTrue(ShadowToast.showedToast(id.getString(R.string.UserIdentifyAct_identifySuccess)));
        JSONObject kept = server.profile.identities.get(u.uid);
        // The server keeps the submission with status "0", which the safety screen then shows as
        // waiting for review.
        assertEquals("0", kept.getString("status"));
        assertEquals("Zhang San", kept.getString("true_name"));
        // Each of pic_1 to pic_3 must name a file actually stored under "identity".
        for (String k : new String[]{"pic_1", "pic_2", "pic_3"}) assertNotNull(server.files.get("identity", kept.getString(k)));

        Activity again = Robolectric.setupActivity(SafeAct.class);
        assertEquals(safe.getString(R.string.UseriDentify_waite_sh), state(again));
        // Null leaves the fields alone so the test can see what the locked form loads from the
        // server.
        UserIdentifyAct locked = form(again, null);
        Wait.until(() -> locked.findViewById(R.id.identifyCommit).getVisibility() == View.GONE);
        assertEquals("Zhang San", ((TextView) locked.findViewById(R.id.et_name)).getText().toString());
        // While under review the name field cannot take focus and the commit button is gone, so
        // nothing can be edited or resubmitted.
        assertFalse(locked.findViewById(R.id.et_name).isFocusable());
    }

    @Test
    public void incompleteSubmissionIsRefusedAndARejectionReopensTheForm() throws Exception {
        Activity safe = safe("139120302");
        Store.User u = user("139120302");
        UserIdentifyAct id = form(safe, "Li Si");
        // Commit with name and number but no photos; the server rejects it with "missing pic_1".
        id.findViewById(R.id.identifyCommit).performClick();
        Wait.until(() -> ShadowToast.showedToast("missing pic_1"));
        // Nothing is stored for a refused submission, and the form stays open.
        assertNull(server.profile.identities.get(u.uid));
        assertFalse(id.isFinishing());

        JSONObject refused = new JSONObject();
        refused.put("status", "2");
        refused.put("reason", "blurred photo");
        refused.put("true_name", "Li Si");
        // Puts a status "2" record with a reason straight into the server to stand for a rejected
        // review.
        server.profile.identities.put(u.uid, refused);
        Activity again = Robolectric.setupActivity(SafeAct.class);
        assertEquals(safe.getString(R.string.UseriDentify_no), state(again));
        UserIdentifyAct reopened = form(again, null);
        TextView st = reopened.findViewById(R.id.state_tv);
        // The reopened form's state line ends with the server's reason, and the commit button and
        // the first photo slot are usable again.
        Wait.until(() -> st.getText().toString().endsWith("blurred photo"));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.identifyCommit).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.zhengmian_ll).getVisibility());
    }
}
