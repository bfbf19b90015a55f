package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto.InsureRecordDto;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto.KeepRecordDto;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.dto.ReviewRecordDto;

/**
 * Dossier for one vehicle, returned by the detail call and used for each list entry. Boxed fields
 * stay null when a value is absent rather than reading as 0.
 */
public class VehicleDossierDto {
  /**
   * 车牌号 = String
   */
  public String carNo;
  /**
   * 厂牌型号 = String
   */
  public String model;
  /**
   * 车辆状态 = Byte （0:建档 1:在用  2：停用 -1:报废）
   */
  public Byte carStatus;
  /**
   * 通勤名 = String
   */
  public String carCommuteNum;
  /**
   * 颜色 = String
   */
  public String color;
  /**
   * 品牌 = String
   */
  public String brand;
  /**
   * 动力能源 = Byte （1.汽油   2.柴油    3.电动    4.其他）
   */
  public Byte carEnergy;
  /**
   * 发动机号 = String
   */
  public String engineNumber;
  /**
   * 注册日期 = Long
   */
  public Long registDate;
  /**
   * 初始里程 = Integer
   */
  public Integer initMileage;
  /**
   * 车辆类型 = Byte (0:乘用车 1:客车 2:货车 3:油罐车 4：罐装车 5：牵引车 6：特种车)
   */
  public Byte carType;
  /**
   * VIN码 = String
   */
  public String vinNumber;
  /**
   * 核定座位数量 = Integer
   */
  public Integer seatNumber;
  /**
   * 购车日期 = Long
   */
  public Long purchaseDate;
  /**
   * 购车价格 = Integer
   */
  public Integer purchasePrice;
  /**
   * 供应商ID = Integer
   */
  public Integer supplierId;
  /**
   * 保养日期 = Long
   */
  public Long keepDate;
  /**
   * 年检日期 = Long
   */
  public Long reviewDate;
  /**
   * 年检到期时间 = Long
   */
  public Long reviewEndDate;
  /**
   * 年检状态 = Byte ( 1：已过期、 2：即将到期、 3：正常 )
   */
  public Byte reviewStatus;
  /**
   * 保险到期日期 = Long
   */
  public Long insurEndDate;
  /**
   * 保险状态 = Byte (1：已过期、 2：即将到期、 3：正常 )
   */
  public Byte insurStatus;
  /**
   * 备注 = String
   */
  public String remark;
  /**
   * 档案车辆id = Integer
   */
  public Integer dossierCarId;
  /**
   * 车辆图片链接 = String
   */

  public String picUrl;

  /**
   * 创建时间 = Long
   */

  public Long createTime;
  /**
   * Nested keep, insurance and review records. Any of them may be null, so check before reading.
   */
  public KeepRecordDto keepRecordVo;
  public InsureRecordDto insurRecordVo;
  public ReviewRecordDto reviewRecordVo;
}
