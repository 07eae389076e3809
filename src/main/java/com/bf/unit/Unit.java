/*
 * A sprite the player can select and steer, which also picks enemies to shoot on its own.
 * handleInput turns key presses into a facing and the moving animation. Each update then advances
 * the position one step per delay if the map, solid tiles and other units allow it, and rebuilds
 * the boxes from x and y. On its own timer, update also picks an enemy inside the attack box,
 * faces it and plays the attack animation, adding a Projectile to the game screen at the shot
 * step. Call updateScreenOffset before paint, since paint culls and draws at screenX and screenY.
 */
package com.bf.unit;

import com.engine.core.base.Clock;
import com.engine.game.core.screen.canvas.KeyState;
import com.engine.core.system.map.tiles.TileMap;
import com.engine.core.base.res.Assets;
import com.engine.core.system.sprites.Sprite;
import com.engine.util.common.Collision;
import com.engine.util.common.Drawer;
import com.bf.world.Obstacle;
import com.bf.world.map.Camera;
import com.bf.units.enemy.EnemyUnit;
import com.bf.config.GameState;
import com.bf.hud.LevelTables;
import com.bf.hud.HudRenderer;
import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

public final class Unit extends Sprite
{
	/**
	 * Index into every LevelTables array and into attackWidths/attackHeights, so it must be 0 to 4
	 * or the constructor throws.
	 */
	public int type;
	
	/**
	 * Picks the damage column in shotDamages and the number of markers paint draws; values below 2
	 * also allow the state 5 hand-off in handleInput.
	 */
	public int level;
	
	public boolean selected = false;
	
	/**
	 * Pixels moved per movement step.
	 */
	private int speed = 3;
	
	/**
	 * Minimum time between movement steps, in Clock.currentTime units.
	 */
	private int moveDelay = 10;
	
	private long lastMoveTime;
	
	private int width = 14;
	
	private int height = 14;
	
	/**
	 * Attack box size per type; the constructor copies these into bounds[1].
	 */
	private	int[] attackWidths = {190, 210, 250, 270, 230};
	
	private	int[] attackHeights = {190, 210, 250, 270, 230};
	
	private long lastTargetTime;
	
	private EnemyUnit target;
	
	/**
	 * Shared by all units; this class only ever sets it to true, from update.
	 */
	public static boolean warning = false;
	
	/**
	 * Candidate top-left corner of bounds[0] after one step, tested before the move is applied.
	 */
	private int probeX, probeY;
	
	/**
	 * Window of tile cells around the unit that is scanned for solid tiles.
	 */
	private int cellX, cellY, cellWidth, cellHeight;
	
	/**
	 * A margin of 1 gives a 3 by 3 cell window before clamping.
	 */
	private int cellMargin = 1;
	
	
	
	public final void handleInput()
	{
		if(selected)
		{
			// While a unit is selected, the game screen's cursor does not take the keys.
			BF_MIDlet.instance.gameScreen.inputLocked = true;
			
			// Each direction branch sets the facing (0 up, 4 down, 2 left, 6 right) and starts
			// animation 1, the state update moves in. It also restarts the retarget timer so
			// auto-facing does not override the turn at once.
			if(KeyState.isPressed(1024) || KeyState.isPressed(4))
			{
				direction = 0;
				setAnimation(1, 1);
				lastTargetTime = Clock.currentTime;
			}
			
			else if(KeyState.isPressed(2048) || KeyState.isPressed(256))
			{
				direction = 4;
				setAnimation(1, 1);
				lastTargetTime = Clock.currentTime;
			}
			
			else if(KeyState.isPressed(4096) || KeyState.isPressed(16))
			{
				direction = 2;
				setAnimation(1, 1);
				lastTargetTime = Clock.currentTime;
			}
			
			else if(KeyState.isPressed(8192) || KeyState.isPressed(64))
			{
				direction = 6;
				setAnimation(1, 1);
				lastTargetTime = Clock.currentTime;
			}
			
			else
			{
				// With no direction key held, a moving unit drops back to animation 0, so update
				// stops stepping it.
				if(state == 1)
				{
					setAnimation(0, 1);
				}
				
				if(KeyState.isHeld(16384) || KeyState.isPressed(32))
				{
					selected = false;
				}
				
				else if((level < 2) && KeyState.isHeld(32768))
				{
					BF_MIDlet.instance.gameScreen.selectedUnit = this;
					GameState.nextState = 5;
				}
			}
		}
	}


	public final void update()
	{
		if(selected)
		{
			if(level < 2)
			{
				warning = true;
			}
		}
		
		// At most one step per moveDelay: with delay 10 and speed 3, the unit covers 3 pixels
		// every 10 time units.
		if((Clock.currentTime - lastMoveTime) >= this.moveDelay)
		{
			lastMoveTime = Clock.currentTime;
			
			switch(state)
			{
				case 1:
				{
					// The probe starts at the current box and shifts by speed along the facing;
					// diagonal facings leave it unchanged.
					probeX = bounds[0][0];
					probeY = bounds[0][1];
					
					switch(direction)
					{
						case 0:
						{
							probeY = bounds[0][1] - speed;
						}
						
						break;
						
						case 2:
						{
							probeX = bounds[0][0] - speed;
						}
						
						break;
						
						case 4:
						{
							probeY = bounds[0][1] + speed;
						}
						
						break;
						
						case 6:
						{
							probeX = bounds[0][0] + speed;
						}
						
						break;
					}

					// Clamping trace with tileSize 16 and x = 5: cellX = 0 - 1 = -1, so cellWidth
					// becomes 3 + 1 = 4 and cellX 0. On the right, cellX 18 and width 3 with 20
					// columns gives 21 >= 20, so the width shrinks to 2.
					cellWidth = (cellMargin << 1) + 1;
					cellHeight = (cellMargin << 1) + 1;
					cellX = (x / Camera.tileSize) - cellMargin;
					cellY = (y / Camera.tileSize) - cellMargin;
					
					if(cellX < 0)
					{
						cellWidth -= cellX;
						cellX = 0;
					}
					
					if(cellY < 0)
					{
						cellHeight -= cellY;
						cellY = 0;
					}
					
					if((cellX + cellWidth) >= Camera.tileCols)
					{
						cellWidth -= ((cellX + cellWidth) - Camera.tileCols);
					}
					
					if((cellY + cellHeight) >= Camera.tileRows)
					{
						cellHeight -= ((cellY + cellHeight) - Camera.tileRows);
					}
					
					/**
					 * If the unit would leave the map, it does not move
					 */
					
					boolean insideMap = false;
					boolean canMove = false;
					
					// The whole probed box must lie inside the map. Otherwise canMove stays
					// false and the unit does not move.
					if((probeY >= 0) && ((probeY + bounds[0][3]) <= Camera.mapHeight) && (probeX >= 0) && ((probeX + bounds[0][2]) <= Camera.mapWidth))
					{
						insideMap = true;
					}
					
					if(insideMap)
					{
						/**
						 * If the unit's bounds overlap bounds of any solid map tiles, it does not move
						 */
						
						canMove = true;
						// The loop variables y and x shadow the position fields, so here they are
						// cell indices. A tile counts as solid when element 4 is nonzero, and
						// elements 0 to 3 are its rectangle. The labeled break stops at the first
						// hit.
						loop: for(int y = cellY; y < (cellY + cellHeight); y++)
						{
							for(int x = cellX; x < (cellX + cellWidth); x++)
							{
								int[] hitbox = TileMap.tiles[0][y][x];
								
								if(hitbox[4] != 0)
								{
									if(Collision.overlaps(probeX, probeY, bounds[0][2], bounds[0][3], hitbox[0], hitbox[1], hitbox[2], hitbox[3]))
									{
										canMove = false;
										
										break loop;
									}
								}
							}
						}
						
						/**
						 * If the unit's moved bounds overlap the bounds of any unit other than this, 
						 * it does not move
						 */
					
						if(canMove)
						{
							// Every entry in units is checked against its body box, bounds[0],
							// skipping this unit by reference.
							for(int i = 0; i < BF_MIDlet.instance.gameScreen.units.size(); i++)
							{
								int[][] otherBounds = ((Sprite)BF_MIDlet.instance.gameScreen.units.elementAt(i)).bounds;
								
								if((BF_MIDlet.instance.gameScreen.units.elementAt(i) != this) && 
									Collision.overlaps(probeX, probeY, bounds[0][2], bounds[0][3], 
										otherBounds[0][0], otherBounds[0][1], otherBounds[0][2], 
										otherBounds[0][3]))
								{
									canMove = false;
									
									break;
								}
							}
						}
					}
					
					/**
					 * Update the unit's position based on direction and speed
					 */
					
					if(canMove)
					{
						// The step is applied only after the map, tile and unit checks have all
						// passed.
						switch(direction)
						{
							case 0:
							{
								y -= speed;
							}
							
							break;
							
							case 2:
							{
								x -= speed;
							}
							
							break;
							
							case 4:
							{
								y += speed;
							}
							
							break;
							
							case 6:
							{
								x += speed;
							}
							
							break;
						}
						
						/**
						 * Mark the cells of obstacles the unit now overlaps
						 */
						
						for(int i = 0; i < BF_MIDlet.instance.gameScreen.obstacles.size(); i++)
						{
							// The probe box here equals the unit's new body box, since it was
							// built from the pre-move box plus the same step.
							Obstacle obstacle = (Obstacle)BF_MIDlet.instance.gameScreen.obstacles.elementAt(i);
							
							if(Collision.overlaps(probeX, probeY, bounds[0][2], 
									bounds[0][3], obstacle.hitbox[0], obstacle.hitbox[1], obstacle.hitbox[2], 
										obstacle.hitbox[3]))
							{
								Camera.occupied[obstacle.x][obstacle.cellIndex] = 1;
							}		
						}
					}
				}
				
				break;
			}
		}
		
		// x is the bottom-centre of the body box and the centre of the attack box. For example,
		// with a 14 by 14 body at x=100, y=80, bounds[0] starts at (93, 66).
		bounds[0][0] = x - bounds[0][2] / 2;
		bounds[0][1] = y - bounds[0][3];
		
		bounds[1][0] = x - bounds[1][2] / 2;
		bounds[1][1] = y - bounds[1][3] / 2;
		
		if(selected)
		{
			// The cursor tracks the selected unit at the top edge of its body.
			BF_MIDlet.instance.gameScreen.cursorX = x;
			BF_MIDlet.instance.gameScreen.cursorY = bounds[0][1];
		}
		
		// Retargeting runs once every targetDelays[type] ms. Turning by key resets this timer, so
		// manual facing holds for that long.
		if((Clock.currentTime - lastTargetTime) >= LevelTables.targetDelays[type])
		{
			lastTargetTime = Clock.currentTime;
			
			EnemyUnit priority = null;
			EnemyUnit group = null;
			EnemyUnit first = null;
			// Cleared on each pass, so with no enemy in range the firing check below never fires.
			target = null;
			
			/**
			 * Look for enemy units within proximity (or attack) bounds
			 */
			
			for(int i = 0; i < BF_MIDlet.instance.gameScreen.enemies.size(); i++)
			{
				EnemyUnit enemy = ((EnemyUnit)BF_MIDlet.instance.gameScreen.enemies.elementAt(i));
				
					/**
					 * Of the enemies within attack bounds, note:
					 *		1. A targetable enemy
					 *		2. The first enemy whose type is in this unit's group table
					 *		3. The first enemy found
					 */
				
					if(enemy != null)
					{
						// The unit's attack box is tested against each enemy's body box; a
						// targetable enemy ends the scan at once.
						if(Collision.overlaps(bounds[1][0], bounds[1][1], bounds[1][2], 
								bounds[1][3], enemy.bounds[0][0], enemy.bounds[0][1], 
								enemy.bounds[0][2], enemy.bounds[0][3]))
						{
							if(enemy.targetable)
							{
								priority = enemy;
								
								break;
							}
							
							if(first == null)
							{
								first = enemy;
							}
							
							if(group == null)
							{
								// preferredKinds[type] lists enemy types this unit favours; only
								// the first match is kept.
								for(int j = 0; j < LevelTables.preferredKinds[type].length; j++)
								{
									if(enemy.type == LevelTables.preferredKinds[type][j])
									{
										group = enemy;
										
										break;
									}
								}
							}
						}
					}
			}
							
			/**
			 * Order targets from highest to last as:
			 * 		1. PRIORITY
			 * 		2. GROUP
			 * 		3. FIRST
			 */
			
			if(priority != null)
			{
				target = priority;
			}
			
			else if(group != null)
			{
				target = group;
			}
			
			else if(first != null)
			{
				target = first;
			}
			
			if(target != null)
			{
				/**
				 * Direct the unit to face its target
				 */
				
				int dX = target.x - x;
				// Quadrant trace: dX=-10, dY=-7 gives -10 / -7 = 1 in integer division, so up
				// left. dX=-20, dY=-7 gives ratios 2 and 0, then dX < dY, so left. When dX and dY
				// are both 0, no branch changes direction.
				int dY = target.y - y;
				
				if((dX <= 0) && (dY <= 0))
				{
					if((dY != 0) && (dX != 0) && (((dX / dY) == 1) || ((dY / dX) == 1)))
					{
						direction = 1; // up left
					}
					
					else if(dX > dY)
					{
						direction = 0; // up
					}
					
					else if(dX < dY)
					{
						direction = 2; // left
					}
				}
				
				else if((dX >= 0) && (dY <= 0))
				{
					if((-dY != 0) && (dX != 0) && (((dX / -dY) == 1) || ((-dY / dX) == 1)))
					{
						direction = 7; // up right
					}
					
					else if(dX > -dY)
					{
						direction = 6; // right
					}
					
					else if(dX < -dY)
					{
						direction = 0; // up
					}
				}
				
				else if((dX <= 0) && (dY >= 0))
				{
					if((dY != 0) && (-dX != 0) && (((-dX / dY) == 1) || (dY / -dX) == 1))
					{
						direction = 3; // down left
					}
					
					else if(-dX > dY)
					{
						direction = 2; // left
					}
					
					else if(-dX < dY)
					{
						direction = 4; // down
					}
				}
				
				
				
				else if((dX >= 0) && (dY >= 0))
				{
					if((dY != 0) && (dX != 0) && (((dX / dY) == 1) || ((dY / dX) == 1)))
					{
						direction = 5; // down right
					}
					
					else if(dX > dY)
					{
						direction = 6; // right
					}
					
					else if(dX < dY)
					{
						direction = 4; // down
					}
				}
				
				// Starts attack animation 2 with this type's attack time.
				setAnimation(2, LevelTables.attackTimes[type]);
			}
		}
		
		// A shot needs a target, the attack state, the type's shot step and a ready flag. It
		// starts at the unit position plus the offset for the facing, and its damage is chosen by
		// unit type, target type and level.
		if((target != null) && (state == 2) && (step == LevelTables.shotSteps[type]) && ready)
		{
			BF_MIDlet.instance.gameScreen.projectiles.addElement(new Projectile(LevelTables.shotKinds[type], target, x + LevelTables.shotOffsets[type][direction][0], y + LevelTables.shotOffsets[type][direction][1], LevelTables.shotDamages[type][target.type][level]));
		}
	}
	
	
	
	public final void updateScreenOffset()
	{		
		// Converts world position to screen position by subtracting the camera scroll.
		screenX = x - Camera.scrollX();
		screenY = y - Camera.scrollY();
	}
	
	
	
	public final void paint(Graphics gfx)
	{
		// Units whose screen position the HUD reports as outside on either axis are not drawn.
		if(!HudRenderer.instance.isOutsideX(screenX) && !HudRenderer.instance.isOutsideY(screenY))
		{
			super.paint(gfx);
			
			if(selected)
			{
				// Draws level + 1 markers, 20 pixels right of the unit and stacked 5 pixels apart
				// upward.
				for(int i = 0; i <= level; i++)
				{
					Drawer.drawImage(gfx, Assets.images[113], screenX + 20, screenY - (i * 5), (Graphics.HCENTER | Graphics.VCENTER));
				}
			}
		}
	}
	

	
	public Unit(int type)
	{
		this.type = type;
	/**
	 * Stats
	 */
	
	hitPoints = 100;
	shots = 0;
	range = 8;
	direction = 4;
	state = 0;
	spriteSet = LevelTables.unitSpriteSets[type];
	idle = false;
	
	// Both boxes start at (0, 0); update places them from x and y on every call.
	bounds = new int[][] {{0, 0, this.width, this.height}, {0, 0, this.attackWidths[type], this.attackHeights[type]}};
	
		/**
		 * Level
		 */
		
		level = 0;
	}
}
