/*
 * Shows one of two test images on a 208 by 128 SimpleGame screen, starting with testB3.png.
 * doLogic advances through them on any key press and wraps around, and doDrawing clears to black
 * and draws the current image. dispose frees both textures before the superclass cleans up.
 */
package uk.me.fantastic.retro.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.jetbrains.annotations.NotNull;

import uk.me.fantastic.retro.screens.GameSession;

public class TestScreenGame2 extends SimpleGame {

    private final Texture background2 = new Texture(Gdx.files.internal("testB2.png"));
    private final Texture background3 = new Texture(Gdx.files.internal("testB3.png"));
    /**
     * The array order, not the field order, sets which image is shown first.
     */
    private final Texture[] backgrounds = {
        background3,
        background2,
    };
    private int index = 0;
    /**
     * Static, so this font is shared by all instances and loaded once per class.
     */
    private static final BitmapFont font = new BitmapFont(Gdx.files.internal("c64_low3_black.fnt"));

    public TestScreenGame2(GameSession session) {
        super(session, 208, 128, font, font, true);

        font.getData().markupEnabled = true;
    }

    @Override
    public void show() { }

    @Override
    public void hide() { }

    @Override
    public void dispose() {
        for (Texture texture : backgrounds) {
            texture.dispose();
        }
        super.dispose();
    }

    @Override
    public void doLogic(float delta) {

        // Any key press cycles to the next test image
        if ( Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY) ) {
            // With two images, index goes 1 to 2 and is reset to 0, so the images alternate.
            index++;
            if ( index >= backgrounds.length ) {
                index = 0;
            }
        }
    }

    @Override
    public void doDrawing(@NotNull Batch batch) {

        // Clears to opaque black so no earlier frame shows around the image.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.draw(backgrounds[index], 0,0);
    }
}
