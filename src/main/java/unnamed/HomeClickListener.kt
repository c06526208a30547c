/*
 * Click handler for the home screen that opens one destination from a HomeFragment host, chosen by
 * the clickType fixed at construction. Most types start an activity with an explicit Intent built
 * from the fragment's activity. Type 6 instead navigates through the Navigation component using a
 * generated HomeFragmentDirections action.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.navigation.Navigation
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.CategoriesActivity
import com.torvibex.beanibazarhelpline.activities.ItSupportActivity
import com.torvibex.beanibazarhelpline.activities.JubayerElectronics
import com.torvibex.beanibazarhelpline.activities.NationalHelplinesActivity
import com.torvibex.beanibazarhelpline.sydera.SydeRaActivity
import com.torvibex.beanibazarhelpline.pharmacy.AddPrescriptionActivity
import com.torvibex.beanibazarhelpline.pharmacy.UserHistory
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceFoodsActivity
import com.torvibex.beanibazarhelpline.ui.main.home.HomeFragment
import com.torvibex.beanibazarhelpline.ui.main.home.HomeFragmentDirections
import com.torvibex.beanibazarhelpline.ui.profile.UserProfileActivity

class HomeClickListener(@JvmField val clickType: Int, @JvmField val host: Any) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // host is cast on every click, so a host that is not a HomeFragment throws
        // ClassCastException. A clickType outside 0 to 11 throws only when clicked, not when the
        // listener is built.
        val fragment = host as HomeFragment
        // each click type opens one home screen entry
        when (clickType) {
            0 -> {
                fragment.startActivity(Intent(fragment.activity, SydeRaActivity::class.java))
            }
            1 -> {
                fragment.startActivity(Intent(fragment.activity, RoyalSpiceFoodsActivity::class.java))
            }
            2 -> {
                fragment.startActivity(Intent(fragment.activity, JubayerElectronics::class.java))
            }
            3 -> {
                fragment.startActivity(Intent(fragment.activity, UserProfileActivity::class.java))
            }
            4 -> {
                // Types 4 and 9 start the same CategoriesActivity.
                fragment.startActivity(Intent(fragment.activity, CategoriesActivity::class.java))
            }
            5 -> {
                fragment.startActivity(Intent(fragment.activity, UserHistory::class.java))
            }
            6 -> {

                val action =
                    HomeFragmentDirections.actionCityUpdates()
                // fragment.view!! throws if the fragment has no view at click time, for example
                // after its view has been destroyed.
                Navigation.findNavController(fragment.view!!).navigate(action)

            }
            // Types 7 and 8 open the same NationalHelplinesActivity and differ only in the extra
            // key, national_helpline_type versus local_helpline_type, and in the string resource
            // that supplies its value.
            7 -> {
                val intent_one = Intent(fragment.activity, NationalHelplinesActivity::class.java)
                intent_one.putExtra("national_helpline_type", fragment.resources.getString(R.string.nationalHelpline_text))
                fragment.startActivity(intent_one)
            }
            8 -> {
                val intent_one = Intent(fragment.activity, NationalHelplinesActivity::class.java)
                intent_one.putExtra("local_helpline_type", fragment.resources.getString(R.string.localHelpline_text))
                fragment.startActivity(intent_one)
            }
            9 -> {
                fragment.startActivity(Intent(fragment.activity, CategoriesActivity::class.java))
            }
            10 -> {
                fragment.startActivity(Intent(fragment.activity, ItSupportActivity::class.java))
            }
            11 -> {
                fragment.startActivity(Intent(fragment.activity, AddPrescriptionActivity::class.java))
            }
            else -> throw NullPointerException()
        }
    }
}
