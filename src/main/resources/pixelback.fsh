// Background version of pixel.fsh: recolours each sprite pixel, darker, from the palette of the element in force at the pixel's
// world position: the world's element, or that of the last node (x, y, element, radius) covering it.
// Elements: 1 lava, 2 acid, 3 ice, 4 water. The palette is shaded by the sprite pixel's brightness.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_world;
uniform sampler2D u_texture;
uniform sampler2D u_lava;
uniform sampler2D u_acid;
uniform sampler2D u_ice;
uniform sampler2D u_water;
uniform int element;
uniform vec4 nodes[10];

void main() {
    vec4 pixel = texture2D(u_texture, v_texCoords);
    float e = float(element);
    for (int i = 0; i < 10; i++) {
        if (nodes[i].w > 0.0 && distance(v_world, nodes[i].xy) < nodes[i].w)
            e = nodes[i].z;
    }
    float shade = dot(pixel.rgb, vec3(0.299, 0.587, 0.114));
    vec2 at = vec2(shade, 0.5);
    vec4 palette;
    if (e < 1.5)
        palette = texture2D(u_lava, at);
    else if (e < 2.5)
        palette = texture2D(u_acid, at);
    else if (e < 3.5)
        palette = texture2D(u_ice, at);
    else
        palette = texture2D(u_water, at);
    gl_FragColor = vec4(palette.rgb * (0.5 + shade) * 0.6, pixel.a) * v_color;
}
