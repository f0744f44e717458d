/*
 * Holds asset-relative paths inside the ParticleEmitter.bundle folder and builds the texture
 * catalogues used for doodle brushes. Each getter builds a new list holding one TextureSet of six
 * textures, jpg in one getter and png in the other, with ids 0 and 2 through 6. No texture has id
 * 1, so getTexturePath falls back to its default for that number.
 */
package unnamed;

import com.selravik.effects.doodle.model.Texture;
import com.selravik.effects.doodle.model.TextureSet;

import java.io.File;
import java.util.ArrayList;

public class ParticleTextures
{
    /**
     * Joined with File.separator, which is "/" on Android, so each constant is a path relative to
     * the assets root.
     */
    public static final String PARTICLE_PNG = "ParticleEmitter.bundle" + File.separator + "Particle256.png";
    public static final String MASK_JPG = "ParticleEmitter.bundle" + File.separator + "mask.jpg";
    /**
     * Same path as MASK_JPG.
     */
    public static final String MASK_JPG_COPY = "ParticleEmitter.bundle" + File.separator + "mask.jpg"; 
    public static final String TEXTURE001_JPG = "ParticleEmitter.bundle" + File.separator + "texture001.jpg";
    public static final String TEXTURE002_JPG = "ParticleEmitter.bundle" + File.separator + "texture002.jpg";
    public static final String TEXTURE003_JPG = "ParticleEmitter.bundle" + File.separator + "texture003.jpg";
    public static final String TEXTURE004_JPG = "ParticleEmitter.bundle" + File.separator + "texture004.jpg";
    public static final String TEXTURE005_JPG = "ParticleEmitter.bundle" + File.separator + "texture005.jpg";
    public static final String TEXTURE006_JPG = "ParticleEmitter.bundle" + File.separator + "texture006.jpg";
    public static final String TEXTURE007_JPG = "ParticleEmitter.bundle" + File.separator + "texture007.jpg";

    public static final String TEXTURE001_PNG = "ParticleEmitter.bundle" + File.separator + "texture001.png";
    /**
     * Same path as TEXTURE002_JPG, even though it sits among the png constants.
     */
    public static final String TEXTURE002_JPG_COPY = "ParticleEmitter.bundle" + File.separator + "texture002.jpg";
    public static final String TEXTURE003_PNG = "ParticleEmitter.bundle" + File.separator + "texture003.png";
    public static final String TEXTURE004_PNG = "ParticleEmitter.bundle" + File.separator + "texture004.png";
    public static final String TEXTURE005_PNG = "ParticleEmitter.bundle" + File.separator + "texture005.png";
    public static final String TEXTURE006_PNG = "ParticleEmitter.bundle" + File.separator + "texture006.png";
    public static final String TEXTURE007_PNG = "ParticleEmitter.bundle" + File.separator + "texture007.png";

    /**
     * Builds a new list on every call, so callers can change the result without affecting one
     * another. Ids are not list positions: texture003.jpg has id 2 but sits at index 1.
     */
    public static ArrayList<TextureSet> getJpgTextureSets(){
        ArrayList<Texture> textures = new ArrayList<Texture>();
        textures.add(new Texture(0, TEXTURE001_JPG));
        textures.add(new Texture(2, TEXTURE003_JPG));
        textures.add(new Texture(3, TEXTURE004_JPG));
        textures.add(new Texture(4, TEXTURE005_JPG));
        textures.add(new Texture(5, TEXTURE006_JPG));
        textures.add(new Texture(6, TEXTURE007_JPG));

        TextureSet textureSet = new TextureSet();
        textureSet.setTextures(textures);
        ArrayList<TextureSet> textureSets = new ArrayList<TextureSet>();
        textureSets.add(textureSet);

        return textureSets;
    }

    /**
     * Same ids as the jpg catalogue, so a given id names the same texture number in both sets.
     */
    public static ArrayList<TextureSet> getPngTextureSets(){
        ArrayList<Texture> textures = new ArrayList<Texture>();
        textures.add(new Texture(0, TEXTURE001_PNG));
        textures.add(new Texture(2, TEXTURE003_PNG));
        textures.add(new Texture(3, TEXTURE004_PNG));
        textures.add(new Texture(4, TEXTURE005_PNG));
        textures.add(new Texture(5, TEXTURE006_PNG));
        textures.add(new Texture(6, TEXTURE007_PNG));

        TextureSet textureSet = new TextureSet();
        textureSet.setTextures(textures);
        ArrayList<TextureSet> textureSets = new ArrayList<TextureSet>();
        textureSets.add(textureSet);

        return textureSets;
    }



}
