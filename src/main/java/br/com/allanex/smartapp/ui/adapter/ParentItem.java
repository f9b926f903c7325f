/*
 * Holds a list of ClienteProdutoConstatacao children that starts empty and is returned directly,
 * so callers add children through the returned list.
 */
package br.com.allanex.smartapp.ui.adapter;

import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;

import java.util.ArrayList;
import java.util.List;

public class ParentItem {
    private List<ClienteProdutoConstatacao> childItemList = new ArrayList<ClienteProdutoConstatacao>();

    public List<ClienteProdutoConstatacao> getChildItemList() {
        return childItemList;
    }


}
