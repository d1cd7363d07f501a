/*
 * Offers one button per element in the player's secondary-affinity pool and sends the chosen
 * element in a SecondaryAffinityPacket. The buttons come from the pool as read when m_7856_ runs,
 * while each render rechecks the pending state and calls m_7379_ instead of drawing once it is
 * false.
 */
package dev.pritetra.client.gui;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.SecondaryAffinityPacket;
import dev.pritetra.player.progression.SecondaryAffinityService;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SecondaryAffinityScreen extends Screen {
    public SecondaryAffinityScreen(){ super(Component.m_237113_("Secondary Affinity")); }
    @Override protected void m_7856_(){
        List<Element> pool=SecondaryAffinityService.pool(ClientPlayerData.get());
        // Width is capped at 320 with a 10px margin on each side; a 200px-wide screen gives w 180
        // and x 10.
        int w=Math.min(320,f_96543_-20), x=(f_96543_-w)/2,y=f_96544_/2;
        // Buttons are 20px tall on a 24px step, so with four elements the last ends 92px below the
        // centre, inside the panel that reaches 100px below it.
        for(int i=0;i<pool.size();i++){Element e=pool.get(i);m_142416_(new ArcaneButton(x+12,y+i*24,w-24,20,Component.m_237113_(e.name()),b->PRITETRANetwork.request(new SecondaryAffinityPacket(e))));}
    }
    @Override public void m_88315_(GuiGraphics g,int x,int y,float d){if(!SecondaryAffinityService.pending(ClientPlayerData.get())){m_7379_();return;}g.m_280024_(0,0,f_96543_,f_96544_,0xE607101B,0xF0050C14);int w=Math.min(320,f_96543_-20),left=(f_96543_-w)/2;ArcaneTheme.panel(g,left,f_96544_/2-65,w,165);ArcaneTheme.text(g,f_96539_,left+12,f_96544_/2-52,0xEDC778);g.m_280554_(f_96547_,Component.m_237113_("Orange Core awakened a second affinity. Choose once; the server validates your race and core."),left+12,f_96544_/2-32,w-24,0x91AABD);super.m_88315_(g,x,y,d);}
    @Override public boolean m_7043_(){return false;}
}
