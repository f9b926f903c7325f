/*
 * Renders each settings option as a row with its text and an icon. The icon is first chosen by
 * position 0 to 4. It is then replaced when the text equals the profile, change password,
 * vistoriador mais or logoff string, so a text match always wins over the position.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

/**
 * Classe Adaptadora para a lista de opcoes da tela de Configuracoes
 */
public class ConfiguracoesAdapter extends ArrayAdapter<String> {

    /**
     * The same array given to the superclass, read by position in getView.
     */
    private String[] lista = null;
    private TextView linha1, linha2;
    private ImageView image, imgMenu;

    private Biblio biblio;


    public ConfiguracoesAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.lista = objects;

        this.biblio = new Biblio(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            //Obtem o inflater
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Infla a customlistview
            convertView = vi.inflate(R.layout.views_lst_simples_menu, parent, false);
        }


        //Busca as referencias da View

        imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);
        linha1 = (TextView) convertView.findViewById(R.id.txtTexto);

        //Insere as informacoes a partir do array de strings
        linha1.setText(lista[position].toString());


        // Rows past position 4 get no icon here, so unless their text matches below, a recycled
        // row keeps the icon it showed before.
        if (position == 0)
            imgMenu.setImageResource(R.drawable.ic_elegance_delete_photos);

        if (position == 1)
            imgMenu.setImageResource(R.drawable.ic_elegance_logs);

        if (position == 2)
            imgMenu.setImageResource(R.drawable.ic_elegance_delete_logs);

        if (position == 3)
            imgMenu.setImageResource(R.drawable.ic_elegance_logs);

        if (position == 4)
            imgMenu.setImageResource(R.drawable.ic_elegance_delete_logs);

        // Compared after the position checks, so a profile entry at position 1, for example, shows
        // ic_profile rather than the logs icon.
        if(linha1.getText().equals(getContext().getResources().getString(R.string.str_menu_profile))){
            imgMenu.setImageResource(R.drawable.ic_profile);
        }else if(linha1.getText().equals(getContext().getResources().getString(R.string.str_menu_change_password))){
            imgMenu.setImageResource(R.drawable.ic_close);
        }else if(linha1.getText().equals(getContext().getResources().getString(R.string.str_menu_vistoriador_mais))){
            imgMenu.setImageResource(R.drawable.img_vistoriador_mais);
        }else if(linha1.getText().equals(getContext().getResources().getString(R.string.action_logoff))){
            imgMenu.setImageResource(R.drawable.ic_elegance_logoff);
        }

        return convertView;
    }
}
