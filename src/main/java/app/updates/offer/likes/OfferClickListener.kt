/*
 * Handles taps on the offer's cover image and poster views, using the type code to choose where to
 * go and reading the loaded offer through the listener's activity.
 */
package app.updates.offer.likes

import android.content.Intent
import android.view.View

import com.torvibex.beanibazarhelpline.sydera.SydeRaActivity
import com.torvibex.beanibazarhelpline.pharmacy.AddPrescriptionActivity
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceFoodsActivity

class OfferClickListener(val type:Int,val listener:OfferLoadListener):View.OnClickListener {
  override fun onClick(view: View?) {

      // Types other than 0, 1 and 2 do nothing.
      when(type){

          0->{
              // Passes the cover image URL under "imageurl".
              val intent = Intent(listener.activity, PhotoDetailsActivity::class.java)
              intent.putExtra("imageurl",listener.activity.offer.coverImage)
              listener.activity.startActivity(intent)
          }

          1,2->{
              // Checks run in order and the first substring of the helpline id to match wins, so
              // an id holding both "pharmacy" and "royalSpice" opens the prescription screen.
              if (listener.activity.offer.helplineDocId.contains("pharmacy")){
                  listener.activity.startActivity(Intent(listener.activity,AddPrescriptionActivity::class.java))
              }
              else if (listener.activity.offer.helplineDocId.contains("royalSpice")){
                  listener.activity.startActivity(Intent(listener.activity,RoyalSpiceFoodsActivity::class.java))

              }
              else if (listener.activity.offer.helplineDocId.contains("sydeRa")){
                  listener.activity.startActivity(Intent(listener.activity,SydeRaActivity::class.java))

              }
              else{
                  listener.activity.openHelplineProfile(listener.activity.offer.helplineDocId,listener.activity.offer.category)
              }

          }
      }
    }
}
