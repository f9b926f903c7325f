package br.com.allanex.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Uma {@link TextureView} que pode ser ajustado para uma proporção especificada.
 */
public class AutoFitTextureView extends TextureView {

    /**
     * Zero in either ratio field means no ratio is set, and onMeasure then uses the full
     * measure-spec sizes.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;


    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Define a proporção desta visualização de textura. Essa visualização não será maior que a proporção especificada após a
     * na medição, pois ela não tem informações sobre a largura e altura reais do seu conteúdo.
     *
     * @param largura  Largura relativa.
     * @param altura Altura relativa.
     */
    public void setAspectRatio(int largura, int altura) {
        // Zero is allowed and turns the ratio off; only negative values are rejected.
        if (largura < 0 || altura < 0)
            throw new IllegalArgumentException("Size cannot be negative.");

        mRatioWidth = largura;
        mRatioHeight = altura;
        // Without a new layout pass the new ratio would not be applied until something else
        // triggered onMeasure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call still runs, but setMeasuredDimension below replaces whatever size it
        // chose.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int largura = MeasureSpec.getSize(widthMeasureSpec);
        int altura = MeasureSpec.getSize(heightMeasureSpec);

        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(largura, altura);
        } else {
            // Keeps whichever side fits and shrinks the other, with integer division truncating.
            // Example: spec 1080x1920, ratio 3:4 gives 1920*3/4 = 1440 > 1080, so the result is
            // 1080x1440.
            if (largura < altura * mRatioWidth / mRatioHeight) { // Largura
                setMeasuredDimension(largura, largura * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(altura * mRatioWidth / mRatioHeight, altura); // Altura
            }
        }
    }

}
