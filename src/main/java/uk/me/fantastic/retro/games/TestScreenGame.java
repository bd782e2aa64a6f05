/*
 * Shows one of three full-screen test images on a 416 by 256 SimpleGame screen. doLogic moves to
 * the next image on any key press and wraps back to the first, and doDrawing clears the screen and
 * draws the current image. dispose frees the textures and then lets the superclass clean up.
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

public class TestScreenGame extends SimpleGame {

    /**
     * The textures load while the object is being built, so a graphics context must already exist.
     */
    private final Texture background = new Texture(Gdx.files.internal("test1.png"));
    private final Texture background2 = new Texture(Gdx.files.internal("test2.png"));
    private final Texture background3 = new Texture(Gdx.files.internal("test3.png"));
    private final Texture[] backgrounds = {
        background,
        background2,
        background3
    };
    private int index = 0;
    /**
     * Static, so every instance shares one font, loaded when the class is first initialised.
     */
    private static final BitmapFont font = new BitmapFont(Gdx.files.internal("c64_low3_black.fnt"));

    public TestScreenGame(GameSession session) {
        super(session, 416, 256, font, font, true);

        // Because the font is shared, enabling colour markup here affects every user of it.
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
            // With three images, index goes 2 to 3 and is reset to 0.
            index++;
            if ( index >= backgrounds.length ) {
                index = 0;
            }
        }
    }

    @Override
    public void doDrawing(@NotNull Batch batch) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Drawn at the origin at the texture's own size.
        batch.draw(backgrounds[index], 0,0);
    }
}
