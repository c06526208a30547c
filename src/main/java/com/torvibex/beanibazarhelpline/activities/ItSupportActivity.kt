/*
 * Shows the IT support menu layout and sends taps on its entries to other screens.
 * itSupportItemClicked switches on the tapped view's id. Six service entries open
 * ItSupportDetailsActivity with a name extra holding the section title, and team_alpha_login opens
 * BrineLinLogin.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.BrineLinLogin

class ItSupportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_it_support)
    }



    /**
     * Takes the tapped View, so it can serve as a click handler. Ids not listed in the when fall
     * through and do nothing.
     */
    fun itSupportItemClicked(view: View){
        when(view.id){
            R.id.android_support -> {
                // ItSupportDetailsActivity receives the section title under the key name. The six
                // service branches differ only in this string.
                val intent = Intent(this,ItSupportDetailsActivity::class.java)
                intent.putExtra("name","Android design & development")
                startActivity(intent)
            }
            R.id.marketing_support -> {
                val intent = Intent(this,ItSupportDetailsActivity::class.java)
                intent.putExtra("name","Digital Marketing")
                startActivity(intent)
            }
            R.id.seo_support -> {
                val intent = Intent(this,ItSupportDetailsActivity::class.java)
                intent.putExtra("name","Content & Seo")
                startActivity(intent)
            }
            R.id.software_support -> {
                val intent = Intent(this,ItSupportDetailsActivity::class.java)
                intent.putExtra("name","Software & Tools")
                startActivity(intent)
            }
            // This is the only entry that passes no extra.
            R.id.team_alpha_login -> startActivity(Intent(this,BrineLinLogin::class.java))
            R.id.training_support -> {
                val intent = Intent(this,ItSupportDetailsActivity::class.java)
                intent.putExtra("name","Training & Support")
                startActivity(intent)
            }
            R.id.web_support -> {
                val intent = Intent(this,ItSupportDetailsActivity::class.java)
                intent.putExtra("name","Web design & development")
                startActivity(intent)
            }
        }
    }
}
