/*
 * Drives the team workspace screens end to end against Firestore. Each test seeds documents under
 * itSupport/team_alpha or the top-level users collection, opens an activity with Robolectric,
 * types or clicks, and reads the documents back. The read and write helpers share one pattern:
 * start a task, call idle() so its listener can run, then use what the listener stored. Login is
 * mostly not done through the UI: loggedIn writes two shared-preference entries, and it has to run
 * before the screen that should see that member is opened. Counters such as points, balance and
 * totalProject are stored and compared as strings.
 */
package com.torvibex.beanibazarhelpline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.torvibex.beanibazarhelpline.adapters.InviteTeamToHelplineActivity;
import com.torvibex.beanibazarhelpline.pharmacy.UserHistory;
import com.torvibex.beanibazarhelpline.ui.brinelin.BrineLinDashboard;
import com.torvibex.beanibazarhelpline.ui.brinelin.BrineLinLogin;
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.AddTasksActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvibex.beanibazarhelpline.model.Tasks;
import com.torvibex.beanibazarhelpline.model.TeamMember;
import com.torvibex.beanibazarhelpline.ui.brinelin.members.AddMemberActivity;
import com.torvibex.beanibazarhelpline.ui.brinelin.stages.AddProjectActivity;
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.TaskDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class TeamWorkspaceTest extends AppTestBase {
    /**
     * Both fields are built for each test instance; team is the root that every workspace path
     * below hangs from.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private final DocumentReference team = db.collection("itSupport").document("team_alpha");

    /**
     * Turns alternating key, value arguments into a map, so doc("a", 1, "b", 2) gives {a=1, b=2}.
     * An odd count throws ArrayIndexOutOfBoundsException on the last key, a non-String key throws
     * ClassCastException, and a repeated key keeps its later value.
     */
    private static Map<String, Object> doc(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static void put(DocumentReference ref, Object... pairs) {
        // set replaces the whole document, so fields from an earlier put on the same path are
        // dropped rather than merged.
        ref.set(doc(pairs));
        idle();
    }

    /**
     * The one-element array lets the lambda store the snapshot. If the get has not succeeded by
     * the time idle() returns, null is returned and the caller's next call on it throws.
     */
    private static DocumentSnapshot read(DocumentReference ref) {
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        ref.get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    /**
     * Query overload of the same pattern, used for whole collections; it returns null under the
     * same conditions.
     */
    private static QuerySnapshot read(com.google.firebase.firestore.Query query) {
        QuerySnapshot[] found = new QuerySnapshot[1];
        query.get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    /**
     * The id must belong to an EditText in the activity's layout, or the cast or the null view
     * fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible. The idle()
     * afterwards lets loads started in those callbacks finish before the test inspects views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void save(Activity activity) {
        // Clicks the options-menu item with id save through the activity's shadow, then idles so
        // the writes it starts are stored before the test reads them.
        shadowOf(activity).clickMenuItem(R.id.save);
        idle();
    }

    private static void loggedIn(String memberId, boolean admin) {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both values are in place before the next activity is
        // built. Each flag lives in its own preferences file, named like its key.
        app.getSharedPreferences("ALPHA_MEMBER_LOGGED_IN", Context.MODE_PRIVATE).edit().putString("ALPHA_MEMBER_LOGGED_IN", memberId).commit();
        app.getSharedPreferences("ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE).edit().putBoolean("ALPHA_MEMBER_ADMIN", admin).commit();
    }

    @Before
    public void anAdminAndAMember() {
        // Picasso's provider is registered by hand so screens that load images with Picasso can
        // run under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Seeds one admin and one regular member. Later tests check arithmetic against these
        // numbers, for example member1's points of 40 and balance of 500.
        put(team.collection("users").document("admin1"), "name", "Shila", "email", "shila@example.com",
                "password", "admin123", "admin", true, "level", "5", "points", "100", "completedTasks", "0", "balance", "0");
        put(team.collection("users").document("member1"), "name", "Tanvir", "email", "tanvir@example.com",
                "password", "member123", "admin", false, "level", "3", "points", "40", "completedTasks", "2", "balance", "500");
        // s1 is the only stage, so a project saved without choosing one lands under it. Its
        // totalProject of "0" is what the next test expects to become "1".
        put(team.collection("stages").document("s1"), "name", "Design", "totalProject", "0");
    }

    /**
     * Saving writes the project into s1's projects subcollection and raises the stage counter from
     * "0" to "1". isFinishing shows the screen closes itself after a successful save.
     */
    @Test
    public void projectIsSavedUnderItsStageAndCounted() {
        loggedIn("admin1", true);
        AddProjectActivity add = open(AddProjectActivity.class, new Intent());
        type(add, R.id.project_name, "Shop website");
        type(add, R.id.project_desc, "Pages and cart");
        type(add, R.id.project_budget, "30000");
        save(add);
        assertEquals("Shop website", read(team.collection("stages").document("s1").collection("projects")).getDocuments().get(0).get("name"));
        assertEquals("1", read(team.collection("stages").document("s1")).get("totalProject"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void doneTaskCreditsTheMember() {
        loggedIn("member1", false);
        // The stored task mirrors the Tasks extra built below. The "taskid" extra names this
        // document, which is read back after saving.
        put(team.collection("tasks").document("t1"), "taskName", "Logo", "projectName", "Shop website", "taskType", "Regular",
                "baseBudget", "120", "basePoint", "10", "status", "In progress", "assignMemberId", "member1", "paid", false);
        Tasks task = new Tasks();
        task.setTaskName("Logo");
        task.setTaskType("Regular");
        task.setBaseBudget("120");
        task.setBasePoint("10");
        task.setStatus("In progress");
        task.setAssignMemberId("member1");
        TaskDetailsActivity details = open(TaskDetailsActivity.class,
                new Intent().putExtra("task", task).putExtra("taskid", "t1"));
        // member1 is logged in without admin rights, so the paid checkbox must be disabled.
        assertFalse(details.findViewById(R.id.task_paid).isEnabled());
        ((Spinner) details.findViewById(R.id.status_spinner)).setSelection(3);
        // Position 3 of the status spinner is saved as "Done". Saving credits the assignee:
        // completedTasks 2 + 1 = 3, points 40 + basePoint 10 = 50, and balance 500 + baseBudget
        // 120 = 620.
        save(details);
        assertEquals("Done", read(team.collection("tasks").document("t1")).get("status"));
        DocumentSnapshot member = read(team.collection("users").document("member1"));
        assertEquals("3", member.get("completedTasks"));
        assertEquals("50", member.get("points"));
        assertEquals("620", member.get("balance"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminAddsAnAppUserAsMemberAndEditsThem() {
        loggedIn("admin1", true);
        // uid7 exists only in the top-level users collection. The workspace member is matched to
        // this app account through its email.
        put(db.collection("users").document("uid7"), "name", "Nadia", "email", "nadia@example.com");
        AddMemberActivity add = open(AddMemberActivity.class, new Intent());
        type(add, R.id.member_name, "Nadia");
        type(add, R.id.member_email, "nobody@example.com");
        type(add, R.id.member_password, "nadia123");
        type(add, R.id.member_lvl, "1");
        type(add, R.id.member_points, "0");
        // The first save uses an email that no app user has, so the error toast appears and the
        // screen stays open. The second save uses Nadia's real email.
        save(add);
        assertEquals("Member not registered to the app", ShadowToast.getTextOfLatestToast());
        type(add, R.id.member_email, "nadia@example.com");
        save(add);
        // The member document takes the app user's id, uid7, rather than a generated id.
        assertEquals("Nadia", read(team.collection("users").document("uid7")).get("name"));
        assertTrue(add.isFinishing());

        TeamMember nadia = new TeamMember();
        nadia.setDocId("uid7");
        nadia.setName("Nadia");
        nadia.setEmail("nadia@example.com");
        nadia.setPassword("nadia123");
        nadia.setLevel("1");
        nadia.setPoints("0");
        // Passing a TeamMember under "member" opens the screen for editing. Saving with level 2
        // updates the same uid7 document.
        AddMemberActivity edit = open(AddMemberActivity.class, new Intent().putExtra("member", nadia));
        type(edit, R.id.member_lvl, "2");
        save(edit);
        assertEquals("2", read(team.collection("users").document("uid7")).get("level"));
    }

    /**
     * Returns the current text of a TextView as a String. An id missing from the layout gives a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BrineLinDashboard dashboard() {
        BrineLinDashboard dashboard = open(BrineLinDashboard.class, new Intent());
        idle();
        return dashboard;
    }

    /** The texts of a list's rows, by one id inside each row. */
    private static java.util.List<String> rows(View root, int listId, int textId) {
        // measure(0, 0) passes an UNSPECIFIED spec, and the 480 by 2000 layout makes the
        // RecyclerView bind rows. Only rows that fit in those 2000 pixels become children, so a
        // longer list is cut short.
        RecyclerView list = root.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Children are visited in layout order, so the returned texts follow the order shown on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Two failed logins, first an unknown email and then a wrong password, show the same error and
     * leave the button visible. A correct login starts the dashboard.
     */
    @Test
    public void loginKeepsTheMemberAndOpensTheDashboard() {
        BrineLinLogin login = open(BrineLinLogin.class, new Intent());
        // The email's domain is misspelled, so no seeded member matches it.
        type(login, R.id.email, "tanvir@exampel.com");
        type(login, R.id.password, "member123");
        login.findViewById(R.id.member_login_btn).performClick();
        idle();
        assertEquals("Incorrect email and password.", text(login, R.id.showErrorText));
        assertEquals(View.VISIBLE, login.findViewById(R.id.member_login_btn).getVisibility());
        type(login, R.id.email, "tanvir@example.com");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.member_login_btn).performClick();
        idle();
        assertEquals("Incorrect email and password.", text(login, R.id.showErrorText));
        type(login, R.id.password, "member123");
        login.findViewById(R.id.member_login_btn).performClick();
        idle();
        assertEquals(BrineLinDashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A fresh login screen opened after the success forwards straight to the dashboard, so the
        // logged-in member is remembered between launches.
        BrineLinLogin again = open(BrineLinLogin.class, new Intent());
        assertEquals(BrineLinDashboard.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminSeesStagesAndEveryTaskMemberOnlyTheirOwn() {
        // createdAt values of 1000 and 2000 ms set the order. t2 is newer, so the admin's list
        // must read [Budget plan, Logo].
        put(team.collection("tasks").document("t1"), "taskName", "Logo", "projectName", "Shop website",
                "status", "Not started", "assignMemberId", "member1", "paid", false, "createdAt", new java.util.Date(1000));
        put(team.collection("tasks").document("t2"), "taskName", "Budget plan", "projectName", "Shop website",
                "status", "Stuck", "assignMemberId", "admin1", "paid", false, "createdAt", new java.util.Date(2000));
        loggedIn("admin1", true);
        BrineLinDashboard admin = dashboard();
        ViewPager pager = admin.findViewById(R.id.viewpager);
        // The admin's pager has 4 pages and the member's has 3. Page 0 lists stages and page 1
        // lists tasks.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(java.util.Arrays.asList("Design"), rows(admin.getWindow().getDecorView(), R.id.stages_rv, R.id.stage_name));
        pager.setCurrentItem(1);
        idle();
        assertEquals(java.util.Arrays.asList("Budget plan", "Logo"), rows(admin.getWindow().getDecorView(), R.id.tasks_rv, R.id.task_name));

        // After switching the preferences, a new dashboard shows member1 only the task assigned to
        // them (t1), not admin1's t2.
        loggedIn("member1", false);
        BrineLinDashboard member = dashboard();
        assertEquals(3, ((ViewPager) member.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView tasks = member.findViewById(R.id.tasks_rv);
        assertEquals(java.util.Arrays.asList("Logo"), rows(member.getWindow().getDecorView(), R.id.tasks_rv, R.id.task_name));
        // Tapping the row starts task details with the document id in the "taskid" extra.
        tasks.getChildAt(0).performClick();
        Intent details = shadowOf(member).getNextStartedActivity();
        assertEquals("t1", details.getStringExtra("taskid"));
    }

    @Test
    public void aTaskListRefreshThatFailsTriesAgainLaterNotAtOnce() throws Exception {
        put(team.collection("tasks").document("t1"), "taskName", "Logo", "projectName", "Shop website",
                "status", "Not started", "assignMemberId", "member1", "paid", false, "createdAt", new java.util.Date(1000));
        loggedIn("member1", false);
        BrineLinDashboard member = dashboard();
        // The truncated JSON written into the tasks folder under the data root is what makes the
        // refresh below end in the error toast.
        File broken = new File(data.getRoot(), "firestore/itSupport/team_alpha/tasks/broken.json");
        Files.write(broken.toPath(), "{\"taskName\":".getBytes());
        // Reads the OnRefreshListener held in the private mListener field of the layout that
        // directly wraps tasks_rv, so a refresh can be fired without a swipe gesture. This only
        // works while that parent is the SwipeRefreshLayout.
        SwipeRefreshLayout.OnRefreshListener swipe = ReflectionHelpers.getField(member.findViewById(R.id.tasks_rv).getParent(), "mListener");
        swipe.onRefresh();
        // settles() must report true after the failed refresh, which matches the test's name: the
        // failure must not lead to an immediate retry.
        assertTrue(settles());
        assertEquals("Error Occurred!", ShadowToast.getTextOfLatestToast());
        broken.delete();
        // Once the broken file is deleted, moving the clock on by 5 seconds lets the later retry
        // run, and the list then shows Logo.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(java.util.Arrays.asList("Logo"), rows(member.getWindow().getDecorView(), R.id.tasks_rv, R.id.task_name));
    }

    @Test
    public void adminAddsATaskWithTheComputedBudget() {
        loggedIn("admin1", true);
        // A single price entry and a single project are seeded, so the screen has one choice for
        // each.
        put(team.collection("prices").document("p1"), "name", "Logo design", "price", "100", "lvlIncrement", "0.1", "points", "10");
        put(team.collection("stages").document("s1").collection("projects").document("pr1"), "name", "Shop website");
        AddTasksActivity add = open(AddTasksActivity.class, new Intent());
        type(add, R.id.task_name, "Logo");
        type(add, R.id.task_desc, "Round logo");
        // The click opens the member picker as a DialogFragment, taken here as the activity's
        // first fragment.
        add.findViewById(R.id.assign_member).performClick();
        idle();
        View sheet = ((DialogFragment) add.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.dialog_members_rv);
        java.util.List<String> names = rows(sheet.getRootView(), R.id.dialog_members_rv, R.id.member_name);
        RecyclerView members = (RecyclerView) sheet;
        // The row is found by name, so the checkbox clicked is Tanvir's whatever order the dialog
        // uses.
        members.getChildAt(names.indexOf("Tanvir")).findViewById(R.id.checkbox).performClick();
        sheet.getRootView().findViewById(R.id.dialog_save).performClick();
        idle();
        // Once Tanvir (level 3) is assigned against the price of 100 with lvlIncrement 0.1, the
        // base budget reads 120 rather than the bare price, and the saved task keeps that value.
        assertEquals("120", text(add, R.id.base_budget));
        save(add);
        // The tasks collection is empty before the save, so its only document is the new task.
        DocumentSnapshot task = read(team.collection("tasks")).getDocuments().get(0);
        assertEquals("member1", task.get("assignMemberId"));
        assertEquals("120", task.get("baseBudget"));
        assertEquals("Shop website", task.get("projectName"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void profileShowsTheMemberSavesCategoryAndPictureAndLogsOut() throws Exception {
        loggedIn("member1", false);
        BrineLinDashboard dashboard = dashboard();
        ((ViewPager) dashboard.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 is the profile, which shows member1's seeded name and balance.
        idle();
        assertEquals("Tanvir", text(dashboard, R.id.user_name));
        assertEquals("500", text(dashboard, R.id.balance_text));
        EditText category = dashboard.findViewById(R.id.user_category);
        category.setText("Designer");
        // The category is written to member1's document when the editor's Done action fires.
        category.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Designer", read(team.collection("users").document("member1")).get("category"));

        // Both storage permissions are granted up front, so the test does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dashboard.findViewById(R.id.profile_picture).performClick();
        // The picture click shows an alert dialog. Its negative button leads to the for-result
        // intent captured next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // A real 40 by 40 PNG is written, so the returned Uri points to a decodable image. The
        // stored profilePic then begins with the file: scheme of that Uri.
        File photo = data.newFile("me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertTrue(String.valueOf(read(team.collection("users").document("member1")).get("profilePic")).startsWith("file:"));

        // Logging out starts the login screen.
        dashboard.findViewById(R.id.logout).performClick();
        assertEquals(BrineLinLogin.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteGoesToTheUserFoundByEmailButNotToYourself() {
        // Nadia's image is null. The second user uses the test's own UID, which is also sent as
        // senderId.
        put(db.collection("users").document("uid7"), "name", "Nadia", "email", "nadia@example.com", "image", null);
        put(db.collection("users").document(UID), "name", "Rahim Uddin", "email", "rahim@example.com", "image", "https://example.com/rahim.png");
        Intent intent = new Intent().putExtra("helplineId", "h1").putExtra("helplineName", "City Plumbers").putExtra("senderId", UID);
        InviteTeamToHelplineActivity invite = open(InviteTeamToHelplineActivity.class, intent);
        EditText search = invite.findViewById(R.id.search_people_editText);
        search.setText("nobody@example.com");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("No user found!", ShadowToast.getTextOfLatestToast());
        // Searching the sender's own email and pressing invite gives the self-invite toast.
        search.setText("rahim@example.com");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        invite.findViewById(R.id.invite_people_button).performClick();
        assertEquals("You can not invite yourself!", ShadowToast.getTextOfLatestToast());

        search.setText("nadia@example.com");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("Nadia", text(invite, R.id.team_mate_name));
        invite.findViewById(R.id.invite_people_button).performClick();
        idle();
        // The invite lands in the receiver's myinvites subcollection and carries the helpline name
        // and sender id from the intent extras.
        DocumentSnapshot sent = read(db.collection("users").document("uid7").collection("myinvites")).getDocuments().get(0);
        assertEquals("City Plumbers", sent.get("helplineName"));
        assertEquals(UID, sent.get("senderId"));
        assertEquals("Successfully invited!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptingAnInviteFromHistoryCopiesTheHelplineAsCollaborated() throws Exception {
        signIn();
        // uid7 owns h1 with type own. The invite in the signed-in user's myinvites points at it
        // through helplineId and senderId.
        put(db.collection("users").document("uid7").collection("myhelplines").document("h1"),
                "name", "City Plumbers", "category", "Plumber", "phone", "01712000000", "type", "own");
        put(db.collection("users").document(UID).collection("myinvites").document("inv1"), "helplineId", "h1",
                "helplineName", "City Plumbers", "senderId", "uid7", "senderName", "Nadia", "senderImage", "https://example.com/nadia.png",
                "receiverId", UID, "type", "invite", "date", new java.util.Date());
        UserHistory history = open(UserHistory.class, new Intent());
        assertEquals(java.util.Arrays.asList("Nadia wants to invite you in City Plumbers helpline"),
                rows(history.getWindow().getDecorView(), R.id.recyclerView1, R.id.content));
        ((RecyclerView) history.findViewById(R.id.recyclerView1)).getChildAt(0).findViewById(R.id.join_button).performClick();
        // Joining copies uid7's h1 into the receiver's myhelplines under the same id, with type
        // collaborated instead of own. It also adds one entry to the sender's myhistory and
        // removes the invite.
        idle();
        DocumentSnapshot mine = read(db.collection("users").document(UID).collection("myhelplines").document("h1"));
        assertEquals("City Plumbers", mine.get("name"));
        assertEquals("collaborated", mine.get("type"));
        assertEquals(1, read(db.collection("users").document("uid7").collection("myhistory")).size());
        assertTrue(read(db.collection("users").document(UID).collection("myinvites")).isEmpty());
    }
}
