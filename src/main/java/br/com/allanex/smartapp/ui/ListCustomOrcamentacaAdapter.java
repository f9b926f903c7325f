/*
 * List adapter that shows DadosOrcamentacao items as rows made of a title and a picture indicator.
 * For each row, getView looks up a Fotos record by the item's id. When one is found, the picture
 * is shown and the photo's label is appended to the title in parentheses. Rows whose item id is 0
 * always get the plain title and no picture.
 */
package br.com.allanex.smartapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.entities.DadosOrcamentacao;
import br.com.allanex.smartapp.entities.Fotos;

import java.util.ArrayList;

public class ListCustomOrcamentacaAdapter extends BaseAdapter  {
	
	private Context context;
	private ArrayList<DadosOrcamentacao> listData;
	private LayoutInflater layoutInflater;
	 
     public ListCustomOrcamentacaAdapter(Context caller, ArrayList<DadosOrcamentacao> listData) {
         this.listData = listData;
         layoutInflater = LayoutInflater.from(caller);
         this.context = caller;
     }
 
     @Override
     public int getCount() {
         return listData.size();
     }
 
     @Override
     public Object getItem(int position) {
         return listData.get(position);
     }
 
     @Override
     public long getItemId(int position) {
         // Ids are the row positions.
         return position;
     }
 
     public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         // Views are inflated only for new rows; recycled rows reuse the ViewHolder kept in the
         // view's tag.
         if (convertView == null) {
             convertView = layoutInflater.inflate(R.layout.view_orcamentacao, null);
             holder = new ViewHolder();
             holder.tvTitle = (TextView) convertView.findViewById(R.id.tvItem);
             holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);

             convertView.setTag(holder);
         } else {
             holder = (ViewHolder) convertView.getTag();
         }
         
         try
         {
        	 
         	// One database lookup on every getView call, with a filter such as "OrcamentacaoId=7".
         	Fotos fotos = (Fotos) new FotosBusiness(context). GetById("OrcamentacaoId="+listData.get(position).getId());
         	
         	if (fotos!=null)
         	{
         		holder.ivPicture.setVisibility(View.VISIBLE);
         		
         		if (fotos.getRotulo()!=null)
         		{
         			// E.g. title "Frente" and label "A" produce "Frente (A)".
         			holder.tvTitle.setText(listData.get(position).getTitle().toString()+" ("+fotos.getRotulo()+")");
         		}
         		else
         		{
         			holder.tvTitle.setText(listData.get(position).getTitle().toString());
         		}
         	}
         	else
         	{
         		
        		holder.tvTitle.setText(listData.get(position).getTitle().toString());
				// Visibility must be set both ways because a recycled view may still be visible
				// from an earlier row.
				holder.ivPicture.setVisibility(View.GONE);

         	}
         		
         }catch(Exception ex) 
         {
         	holder.ivPicture.setVisibility(View.GONE);
         	// String.valueOf keeps a null title from throwing here and shows "null" instead.
         	holder.tvTitle.setText(String.valueOf(listData.get(position).getTitle()));
         	
         }

		
         
         // Applied after the lookup, so an item with id 0 never shows a picture, whatever was
         // found.
         if ( position == listData.size() || listData.get(position).getId() == 0){
        	 
        	holder.ivPicture.setVisibility(View.GONE);
     		holder.tvTitle.setText(listData.get(position).getTitle().toString());
        	 
         }
         
         
         
         
         return convertView;
     }

     static class ViewHolder {
         TextView tvTitle;
         ImageView ivPicture;
     }


}
