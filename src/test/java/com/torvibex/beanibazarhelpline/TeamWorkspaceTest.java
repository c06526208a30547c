package com.torvibex.beanibazarhelpline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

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

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamWorkspaceTest extends AppTestBase {
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private final DocumentReference team = db.collection("itSupport").document("team_alpha");

    private static Map<String, Object> doc(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static void put(DocumentReference ref, Object... pairs) {
        ref.set(doc(pairs));
        idle();
    }

    private static DocumentSnapshot read(DocumentReference ref) {
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        ref.get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    private static QuerySnapshot read(com.google.firebase.firestore.Query query) {
        QuerySnapshot[] found = new QuerySnapshot[1];
        query.get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.save);
        idle();
    }

    private static void loggedIn(String memberId, boolean admin) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ALPHA_MEMBER_LOGGED_IN", Context.MODE_PRIVATE).edit().putString("ALPHA_MEMBER_LOGGED_IN", memberId).commit();
        app.getSharedPreferences("ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE).edit().putBoolean("ALPHA_MEMBER_ADMIN", admin).commit();
    }

    @Before
    public void anAdminAndAMember() {
        put(team.collection("users").document("admin1"), "name", "Shila", "email", "shila@example.com",
                "password", "admin123", "admin", true, "level", "5", "points", "100", "completedTasks", "0", "balance", "0");
        put(team.collection("users").document("member1"), "name", "Tanvir", "email", "tanvir@example.com",
                "password", "member123", "admin", false, "level", "3", "points", "40", "completedTasks", "2", "balance", "500");
        put(team.collection("stages").document("s1"), "name", "Design", "totalProject", "0");
    }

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
        assertFalse(details.findViewById(R.id.task_paid).isEnabled());
        ((Spinner) details.findViewById(R.id.status_spinner)).setSelection(3);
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
        put(db.collection("users").document("uid7"), "name", "Nadia", "email", "nadia@example.com");
        AddMemberActivity add = open(AddMemberActivity.class, new Intent());
        type(add, R.id.member_name, "Nadia");
        type(add, R.id.member_email, "nobody@example.com");
        type(add, R.id.member_password, "nadia123");
        type(add, R.id.member_lvl, "1");
        type(add, R.id.member_points, "0");
        save(add);
        assertEquals("Member not registered to the app", ShadowToast.getTextOfLatestToast());
        type(add, R.id.member_email, "nadia@example.com");
        save(add);
        assertEquals("Nadia", read(team.collection("users").document("uid7")).get("name"));
        assertTrue(add.isFinishing());

        TeamMember nadia = new TeamMember();
        nadia.setDocId("uid7");
        nadia.setName("Nadia");
        nadia.setEmail("nadia@example.com");
        nadia.setPassword("nadia123");
        nadia.setLevel("1");
        nadia.setPoints("0");
        AddMemberActivity edit = open(AddMemberActivity.class, new Intent().putExtra("member", nadia));
        type(edit, R.id.member_lvl, "2");
        save(edit);
        assertEquals("2", read(team.collection("users").document("uid7")).get("level"));
    }
}
