/*
 * Banner page holder that inflates one image layout and loads each banner model's image address
 * into its SimpleDraweeView.
 */
package com.oblatia.youbao.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.youbao.R;
import com.oblatia.youbao.datamodel.BannerModel;

public class NetworkImageHolderView implements Holder<BannerModel> {
	private Activity activity;
	private SimpleDraweeView sdv;
	public NetworkImageHolderView(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public View createView(Context context) {
		// The inflated SimpleDraweeView is kept in sdv, so UpdateUI must run after createView on
		// the same holder.
		View tempView = activity.getLayoutInflater().inflate(R.layout.include_banner_image, null);
		sdv = (SimpleDraweeView) tempView.findViewById( R.id.sdv );
	    return tempView;
	}
	
	@Override
	public void UpdateUI(Context context, int position, BannerModel data) {
		try {
			// Null data or an empty image string leaves the view showing whatever it already held.
			// Other exceptions, such as a null images object, are only printed.
			if( data==null || TextUtils.isEmpty(data.images.image) ){
				return ;
			}
			Uri uri = Uri.parse(data.images.image);
			sdv.setImageURI( uri );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
